/*
 * Lists complaint history records and gives each row two actions. The log button hands the
 * complaint number to a registered listener. The rating button opens a dialog that lets the user
 * review the complaint, asks for confirmation, and posts the review with Volley. Login details are
 * read from the "MyPref" preferences in the constructor, and the mobile number is read again
 * whenever a review is sent. After a successful post, the row's model is updated in place and
 * every row is redrawn. The hosting activity supplies the list and registers itself through
 * setCustomButtonListner to receive log clicks.
 */
package com.bravelia.jewelkonnect.HistoryActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterHistory extends RecyclerView.Adapter<AdapterHistory.ViewHolder> {
    /**
     * Stays null until setCustomButtonListner is called, and a log tap made before then does
     * nothing.
     */
    customButtonListener customListner;
    private Activity activity;
    private List<ModelHistory> DataList;

    /**
     * These values are read once in the constructor, so later changes to the preferences do not
     * reach this adapter.
     */
    String name, firmname, to_email, mobilenew;
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    /**
     * The first argument carries the complaint number, and position is the row position.
     */
    public interface customButtonListener {
        public void onButtonClickListner(String comp, int position);
    }

    /**
     * The last listener set replaces the earlier one, and passing null turns log clicks off again.
     */
    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    public AdapterHistory(Activity activity, ArrayList<ModelHistory> historyList){
        this.activity = activity;
        this.DataList = historyList;
        // This is the same preferences file History reads, so both see the same "mobile" and login
        // keys.
        pref = activity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        name = pref.getString("name", "");
        firmname = pref.getString("firmname", "");
        to_email = pref.getString("to_email", "");
        mobilenew = pref.getString("mobilenew", "");
    }

    @NonNull
    @Override
    public AdapterHistory.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.listview_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHistory.ViewHolder holder, final int position) {

     // The model is captured as final so the click listeners, the dialogs and the later network
     // response all work on this row's own object.
     final ModelHistory model = DataList.get(position);

     // An exception raised while filling the row ends the binding for that row without any
     // message, and views set before the exception keep their text.
     try {

         holder.complaint.setText(model.getComp());
         holder.executive.setText(model.getExe());
         holder.status.setText(model.getStatus());
         holder.date.setText(model.getDate());
         holder.problem.setText(model.getProblem());
         holder.remark.setText(model.getRemark());

         holder.btn_showlog.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 if (customListner != null) {
                     // History's handler uses only the complaint number and ignores the position.
                     customListner.onButtonClickListner(model.getComp(), position);
                 }

             }
         });



         holder.btn_rating.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 AlertRating(model.getComp());


             }

             // Declared inside the click listener so that it can reach this row's final model and
             // the adapter's activity and preferences.
             private void AlertRating(String comp) {

                 LayoutInflater inflate_layout = LayoutInflater.from(activity);
                 // The layout is inflated without a parent because the dialog supplies its own
                 // container when setView is used.
                 View view_alert=inflate_layout.inflate(R.layout.popup_rating,null);
                 AlertDialog.Builder alertb = new AlertDialog.Builder(activity);
                 alertb.setView(view_alert);
                 final AlertDialog alert = alertb.create();

                 Button btn_cancel=view_alert.findViewById(R.id.btn_cancel);
                 Button btn_save=view_alert.findViewById(R.id.btn_save);
                 final EditText txt_review=view_alert.findViewById(R.id.txt_review);
                 final RatingBar ratingbar=view_alert.findViewById(R.id.ratingbar);
                 TextView txt_oldcontact=view_alert.findViewById(R.id.txt_oldcontact);

                 // The review field starts with the stored review so the user edits it instead of
                 // retyping it.
                 txt_review.setText(model.getReview());

                 // The bar is set only when the stored text is not empty, not the string "null"
                 // and not "0.0"; for example "3.5" shows three and a half stars, and the skipped
                 // values leave the bar at its layout default.
                 if (!model.getRating().isEmpty() && !model.getRating().equals("null") && !model.getRating().equals("0.0")){

                     ratingbar.setRating(Float.parseFloat(model.getRating()));

                 }
                 // With no stored contact the line is hidden, even though the text is still
                 // assigned below.
                 if (model.getRevcontact().isEmpty()){
                     txt_oldcontact.setVisibility(View.GONE);
                 }
                 txt_oldcontact.setText("Review Contact : "+model.getRevcontact()+" "+model.getRevdtime());




                 // The dialog is shown before the button listeners are attached; no tap can be
                 // handled before this method returns on the main thread.
                 alert.show();

                 btn_cancel.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         alert.dismiss();
                     }
                 });

                 btn_save.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         // A second confirmation dialog opens above the rating dialog, so nothing
                         // is sent until the user answers "Yes".
                         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                         builder.setMessage("Do You want Save?");
                         builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {

                                 // The float rating becomes text such as "4.0". The rating dialog
                                 // closes at once, without waiting for the server's reply.
                                 InsertApi(String.valueOf(ratingbar.getRating()));
                                 alert.dismiss();

                             }

                             // Posts the review; only a "success" of "1" updates the model, and
                             // a refusal or failure is shown in a toast.
                             private void InsertApi(final String rate) {

                                 StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                         WebServices.Save_REVIEW,
                                         new Response.Listener<String>() {
                                             @Override
                                             public void onResponse(String response) {


                                                   try {

                                                       JSONObject o = new JSONObject(response);
                                                       // If either key is missing, getString throws a
                                                       // JSONException, and the handler below reports it as
                                                       // "Network Issues".
                                                       String success = o.getString("success");
                                                       String message = o.getString("message");

                                                       if (success.equals("1") ){

                                                           // The model takes the values that were just sent, so
                                                           // reopening the dialog shows the new review without
                                                           // a reload.
                                                           model.setRevcontact(pref.getString("mobile",""));
                                                           model.setReview(txt_review.getText().toString());
                                                           model.setRating(rate);

                                                           // The time is cleared, so the contact line shows
                                                           // only the number until the list is loaded again.
                                                           model.setRevdtime("");
                                                           // All rows are redrawn because the model changed in
                                                           // place and this callback keeps no adapter position.
                                                           notifyDataSetChanged();

                                                       } else {
                                                           Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                                       }

                                                   }
                                                   catch (JSONException e) {
                                                       e.printStackTrace();
                                                       Toast.makeText(activity, "Network Issues", Toast.LENGTH_SHORT).show();
                                                   }



                                             }
                                         }, new Response.ErrorListener() {
                                     @Override
                                     public void onErrorResponse(VolleyError error) {
                                         Toast.makeText(activity, "Network Issues", Toast.LENGTH_SHORT).show();
                                     }
                                 }) {
                                     @Override
                                     protected Map<String, String> getParams() throws AuthFailureError {
                                         Map<String, String> params = new HashMap<String, String>();
                                         // These form fields match what the model stores on
                                         // success: the complaint, its executive, the review text,
                                         // the user's mobile and the rate string.
                                         params.put("compno", model.getComp());
                                         params.put("review",txt_review.getText().toString());
                                         params.put("exe", model.getExe());
                                         params.put("mobile", pref.getString("mobile",""));
                                         params.put("rating", rate);
                                         return params;
                                     }
                                 };

                                 RequestQueue queue = Volley.newRequestQueue(activity);
                                 // Each attempt waits up to 10,000 ms, using Volley's default
                                 // retry count and backoff multiplier.
                                 stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                 queue.add(stringRequest);

                             }
                         });

                         builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 // Only the confirmation closes, and the rating dialog stays open
                                 // so the user can change the rating or review.
                                 dialog.cancel();
                             }
                         });
                         builder.show();
                     }
                 });


             }
         });

     }
     catch (Exception e){
     }


    }

    @Override
    public int getItemCount() {
        return DataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view is looked up once per inflated row, so rebinding a recycled row does not
         * search the layout again.
         */
        TextView complaint, executive, status,date,problem,remark;
        Button btn_showlog,btn_rating;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            complaint = itemView.findViewById(R.id.complaint);
            executive = itemView.findViewById(R.id.executive);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            problem = itemView.findViewById(R.id.problem);
            remark = itemView.findViewById(R.id.remark);
            btn_showlog = itemView.findViewById(R.id.btn_showlog);
            btn_rating = itemView.findViewById(R.id.btn_rating);

        }
    }
}
