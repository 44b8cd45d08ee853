/*
 * Shows rate entries in a RecyclerView, one card per entry with its caption, rate type and
 * percent, and deletes an entry on the server when its card is tapped and the user confirms.
 * Tapping a card opens a Yes/No dialog. "Yes" posts the stored mobile number and the entry's
 * rate_id with Volley, and a reply whose "success" is "1" removes that entry from the list and
 * redraws it. The mobile number is read from the "MyPref" preferences in onCreateViewHolder, so it
 * is set before any card exists to be tapped. setFilter swaps the shown list for a copy of a new
 * one.
 */
package com.bravelia.jewelkonnect.ScreenSetupActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterScreenSetup extends RecyclerView.Adapter<AdapterScreenSetup.MyViewHolder> {

    /**
     * myList is the list shown and deleted from. Until setFilter runs it is the very list object
     * the caller passed in, so a delete also removes the entry from the caller's list.
     */
    ArrayList<ModelScreenSetup.Ledger_Value> myList,myList2;
    private Context context;
    ProgressDialog pdialog;
    RequestQueue requestQueue;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    String mcxsilver;
    /**
     * Re-read from preferences each time a view holder is created, and sent with every delete. It
     * is null when the "mobile" key was never stored, because null is the default passed to
     * getString.
     */
    String mobile;
    String mcxgold;

    /**
     * Keeps a reference to the given list rather than a copy. The context is used for preferences,
     * dialogs, toasts and the request queue.
     */
    public AdapterScreenSetup(ArrayList<ModelScreenSetup.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtcaption,txtratetype,txtpercent,firmname,minus;
        RelativeLayout ll;
        LinearLayout linear_1,linear_2,linear_3,linear_4;
        CardView outId;
        String cityid;
        /**
         * Looks up the three text views and the card that onBindViewHolder fills and listens on.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtcaption=itemView.findViewById(R.id.txtcaption);
            txtratetype=itemView.findViewById(R.id.txtratetype);
            txtpercent=itemView.findViewById(R.id.txtpercent);
            outId=itemView.findViewById(R.id.outId);

        }


    }

    @NonNull
    @Override
    public AdapterScreenSetup.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_screensetup, parent, false);
        // The local sp is used only to read "mobile" and make the editor; the sp field is not
        // assigned here.
        SharedPreferences sp =context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp.edit();
        mobile = sp.getString("mobile",null);
        return new AdapterScreenSetup.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterScreenSetup.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // model is captured as final, so the click handlers act on the entry this row was bound
        // to, even if other rows are removed later and positions shift.
        final ModelScreenSetup.Ledger_Value model = myList.get(position);

        holder.txtcaption.setText(model.getCaption());
        holder.txtratetype.setText(model.getRatetype());
        holder.txtpercent.setText(model.getPercent());
        // A new listener is set on every bind, replacing the one from the entry this holder showed
        // before it was recycled.
        holder.outId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Alert();
            }

            private void Alert() {
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle(null);
                b.setMessage("Do You want delete?");
                b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        DeleteAPI();
                    }
                });
                b.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                b.show();
            }

            // Shows a cancelable progress dialog, then queues the POST. Both the response path and
            // the error path dismiss the dialog.
            private void DeleteAPI() {
                pdialog = new ProgressDialog(context);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST,WebServices.DELETE_SCREEN_RATE,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    // getString throws JSONException when "success" is missing or
                                    // the reply is not JSON. The catch below swallows it and the
                                    // dialog is still dismissed after the try.
                                    String success = jsonObject.getString("success");
                                    jsonObject.getString("message");
                                    if (success.equals("1")) {
                                        // The row's own entry is removed, wherever it is now.
                                        myList.remove(model);
                                        // Redraws every row rather than only the removed one, so
                                        // the count and positions stay consistent with myList.
                                        notifyDataSetChanged();

                                    } else
                                    {
                                        // A "success" value other than "1" leaves the list
                                        // unchanged and shows the server's message.
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Placed after the try/catch so it runs both on a valid reply and
                                // on one that fails to parse.
                                pdialog.dismiss();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                pdialog.dismiss();

                                // Every Volley error, including timeouts and error status codes,
                                // shows this same text.
                                Toast.makeText(context, "please check internet", Toast.LENGTH_SHORT).show();

                            }
                        }) {
                    // Volley calls getParams when it builds the form body, so mobile and rate_id
                    // are read when the request is sent.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("mobile",mobile);
                        params.put("rate_id",model.getRate_id());

                        return params;
                    }
                };
                // One request queue, made on the first delete, serves every delete.
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
                // Each attempt gets a 10-second timeout, with Volley's default retry count and
                // backoff multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows myList, so it changes after a delete or a setFilter.
        return myList.size();
    }

    /**
     * Copies newList into a fresh list. Later deletes then remove only from this copy, not from
     * newList or from the list given to the constructor.
     */
    public void setFilter(ArrayList<ModelScreenSetup.Ledger_Value> newList) {
        myList = new ArrayList<>();
        myList.addAll(newList);
        notifyDataSetChanged();
    }
}
