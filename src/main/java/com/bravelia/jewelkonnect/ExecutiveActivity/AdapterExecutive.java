/*
 * Binds a list of member entries to rows that show firm name, contact, mobile, post and a
 * Glide-loaded thumbnail. Each row's remove control is visible only when the stored "admin"
 * preference is "1". Tapping it asks for confirmation, then posts the entry's wcid to the delete
 * endpoint with Volley. When the reply's "success" is "1", the entry leaves both this adapter's
 * list and the hosting ExecutiveActivity's list, and every row is redrawn. setFilter swaps in a
 * fresh copy of a given list, which the activity uses for search. The context must be an
 * ExecutiveActivity, because the delete callback casts it to one.
 */
package com.bravelia.jewelkonnect.ExecutiveActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterExecutive extends RecyclerView.Adapter<AdapterExecutive.MyViewHolder> {
    /**
     * Rows are drawn from this list. At construction it is the same object the activity holds;
     * after setFilter it is a separate copy.
     */
    ArrayList<ModelExecutive.Ledger_Value> myList;
    Context context;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String mobile, grpid, deal;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_contactname, txt_mobile, txt_firmname, txt_post, remove;
        String admin, str_mobile;
        ImageView thumbnail;
        RelativeLayout ll;

        public MyViewHolder(View view) {
            super(view);
            txt_firmname = view.findViewById(R.id.txt_firmname);
            txt_contactname = view.findViewById(R.id.txt_contactname);
            txt_mobile = view.findViewById(R.id.txt_mobile);
            txt_post = view.findViewById(R.id.txt_post);
            remove = view.findViewById(R.id.remove);
            thumbnail = view.findViewById(R.id.thumbnail);
            ll = view.findViewById(R.id.ll);
            // The holder is an inner, non-static class, so it reads preferences through the
            // adapter's context and writes the adapter's editor field.
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = sp.edit();
            admin = sp.getString("admin", null);
            // Visibility is decided once, when the holder is created, so it stays the same however
            // often the holder is recycled.
            if (admin.equals("1")) {
                remove.setVisibility(View.VISIBLE);
            } else {
                remove.setVisibility(View.GONE);
            }
        }
    }

    public AdapterExecutive(ArrayList<ModelExecutive.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_executivelist, parent, false);
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp.edit();
        mobile = sp.getString("mobile", null);
        grpid = sp.getString("grpid", null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position and model are captured final so the delete callback below can use them
        // after the network reply arrives.
        final ModelExecutive.Ledger_Value model = myList.get(position);
        holder.txt_firmname.setText(model.getFirmname());
        holder.txt_contactname.setText(model.getContact());
        holder.txt_mobile.setText(model.getMobile());
        holder.txt_post.setText(model.getPost());

        // DiskCacheStrategy.SOURCE keeps the original downloaded image in the disk cache, and
        // fitCenter scales it to fit inside the thumbnail.
        Glide.with(context)
                .load(model.getImgurl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(holder.thumbnail);
        // Also starts a preload of the same URL with Glide's default options and no target view.
        Glide.with(context).load(model.getImgurl()).preload();
        // A new listener is set on every bind, replacing the old one, so a recycled row always
        // deletes the entry it currently shows.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert();
            }

            private void Alert() {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(null);
                builder.setMessage("Do You want delete?");
                // Only "Yes" sends the delete request; "No" just dismisses the dialog.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DeleteApi();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }

            private void DeleteApi() {

                StringRequest request = new StringRequest(Request.Method.POST,
                        WebServices.DELETE_EXECUTIVE,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    //converting response to json object
                                    JSONObject obj = new JSONObject(response);
                                    // Both keys must be present: a missing one throws
                                    // JSONException, which is printed, and the lists are left
                                    // unchanged.
                                    String success = obj.getString("success");
                                    String message = obj.getString("message");
                                    if (success.equals("1")) {
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        // The entry is removed by index here and by object from
                                        // the activity's full list, so the unfiltered list stays
                                        // in step while the adapter holds a filtered copy. When
                                        // both are the same list, the second call finds no match,
                                        // because entries compare by identity, and changes
                                        // nothing.
                                        myList.remove(position);
                                        ((ExecutiveActivity) context).myList.remove(model);
                                        // A full redraw rebinds every row, so the positions
                                        // captured by the remaining rows' listeners are refreshed.
                                        notifyDataSetChanged();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, new Response.ErrorListener() {
                    // Network errors are dropped silently: no message is shown and the list stays
                    // as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // The row's wcid is the only form field sent.
                        params.put("wcid", model.getWcid());
                        return params;
                    }

                };
                // A new request queue is created for each delete.
                RequestQueue requestQueue = Volley.newRequestQueue(context);


                // Uses a 10000 ms timeout with Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                //adding the string request to request queue
                requestQueue.add(request);

            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * The given list is copied, so later changes to either list do not affect the other. The
     * activity passes its full list here to clear a search.
     */
    public void setFilter(ArrayList<ModelExecutive.Ledger_Value> newlist) {
        myList = new ArrayList<>();
        myList.addAll(newlist);
        notifyDataSetChanged();
    }
}
