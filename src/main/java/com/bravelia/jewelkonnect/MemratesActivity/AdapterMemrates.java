/*
 * Shows one row per city from two index-paired lists of rate entries, with gold and silver figures
 * built from base rates kept in the app's shared preferences. The constructor puts the user's
 * stored city first. Each bind then rereads the base rates and up/down flags, adds the row's own
 * offsets and colors both cells. A tap on one area opens MemRatesDetailsActivity for that city; a
 * tap on another asks for confirmation and posts a delete through Volley, which drops the entry
 * from both lists when the server reports success. setFilter swaps in a filtered list and reorders
 * the second list by city id to keep the pairing.
 */
package com.bravelia.jewelkonnect.MemratesActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry i of myList supplies a row's city, firm, time and gold offset, and entry i of myList2
 * supplies its silver offset. The constructor, the delete callback and setFilter move or drop
 * entries in both lists together.
 */
public class AdapterMemrates extends RecyclerView.Adapter<AdapterMemrates.MyViewHolder> {
    ArrayList<ModelMemrates.Ledger_Value> myList;
    ArrayList<ModelMemrates.Ledger_Value> myList2;
    private Context context;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    String mobile;
    String deal;
    /**
     * Shared by all rows: each delete replaces it, and the Volley callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    ProgressDialog pdialog;
    /**
     * String base rates are read from preferences on every bind, and their parsed forms are held
     * below; a row's rate is the base plus that row's offset.
     */
    String mcxsilver;
    String mcxgold;
    Integer fgold;
    Integer fsilver;
    /**
     * Read from preferences, not from the entries, so every row gets the same up/down coloring on
     * a given bind.
     */
    String silverstatus;
    String goldstatus;

    public AdapterMemrates(ArrayList<ModelMemrates.Ledger_Value> myList,
                           ArrayList<ModelMemrates.Ledger_Value> myList2,
                           Context context) {
        this.myList = myList;
        this.myList2 = myList2;
        this.context = context;

        // Move the user's own city to the top of both lists, before any row is bound
        String cityid = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("cityid", null);
        // Removing at pos and reinserting at 0 shifts only the entries before pos, so pos + 1 is
        // still the next unseen entry; with several matches, the last one ends up first. The same
        // index is moved in myList2, which must be at least as long. If no cityid is stored,
        // equals(null) is false for each entry and the order stays.
        for (int pos = 0; pos < myList.size(); pos++) {
            if (myList.get(pos).getCityid().equals(cityid)) {
                ModelMemrates.Ledger_Value card_model = myList.remove(pos);
                myList.add(0, card_model);

                ModelMemrates.Ledger_Value card_model2 = myList2.remove(pos);
                myList2.add(0, card_model2);
            }
        }
    }

    @NonNull
    @Override
    public AdapterMemrates.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_memrates, parent, false);
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp.edit();
        mobile = sp.getString("mobile", null);



        return new AdapterMemrates.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMemrates.MyViewHolder holder, int pos) {
        // Rereading on each bind lets newly stored base rates and flags show as rows scroll in;
        // the shared fields are overwritten every time.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp.edit();
        silverstatus = sp.getString("silverstatus", "");
        goldstatus = sp.getString("goldstatus", "");

        mcxsilver = sp.getString("mcxsilver", "");
        mcxgold = sp.getString("mcxgold", "");
        // Both stored values must be integer strings: the empty default for a missing key makes
        // parseInt throw NumberFormatException.
        fsilver = Integer.parseInt(mcxsilver);
        fgold = Integer.parseInt(mcxgold);

        final ModelMemrates.Ledger_Value model = myList.get(pos);
        ModelMemrates.Ledger_Value model2 = myList2.get(pos);

        holder.city.setText(model.getCity()+" ("+model.getDatetime()+")");

        if (model.getFirmname().length() == 0) {
            holder.firmname.setVisibility(View.GONE);
        } else {
            holder.firmname.setText("(" + model.getFirmname() + ")");
            holder.firmname.setVisibility(View.VISIBLE);
        }
        if (model.getCity().length() == 0) {
            holder.city.setVisibility(View.GONE);
        } else {

            holder.city.setVisibility(View.VISIBLE);

        }

        // Silver comes from the paired myList2 entry and gold from this one. For example, mcxgold
        // "60000" and a pbadla of "150" give 60150, and mcxsilver "72000" with a paired pbadla of
        // "-200" gives 71800.
        Integer sbadla = Integer.parseInt(model2.getPbadla());
        Integer gbadla = Integer.parseInt(model.getPbadla());
        Integer goldrate = gbadla + fgold;

        Integer silverrate = sbadla + fsilver;

        String gold = Integer.toString(goldrate);
        String silver = Integer.toString(silverrate);

        holder.txtgold.setText(gold);
        holder.txtsbadla.setText(silver);

        // "up" and "down" each pick a fixed background. Any other value, including the empty
        // default, resets to white, which a recycled holder needs so it drops the color from its
        // previous row.
        if (goldstatus.equals("up")) {

            holder.linear_3.setBackgroundColor(Color.parseColor("#A8D355"));
        } else if (goldstatus.equals("down")) {

            holder.linear_3.setBackgroundColor(Color.parseColor("#EB7D7D"));
        } else {
            holder.linear_3.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        if (silverstatus.equals("up")) {

            holder.linear_4.setBackgroundColor(Color.parseColor("#A8D355"));
        } else if (silverstatus.equals("down")) {

            holder.linear_4.setBackgroundColor(Color.parseColor("#EB7D7D"));
        } else {
            holder.linear_4.setBackgroundColor(Color.parseColor("#ffffff"));
        }



        // Passes the city id under the extra key that MemRatesDetailsActivity reads to request
        // that city's details.
        holder.linear_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MemRatesDetailsActivity.class);
                intent.putExtra("memratescityid",model.getCityid());
                context.startActivity(intent);
            }
        });

        // The listener captures this bind's model, so the confirmation and delete act on the entry
        // this holder showed when it was bound.
        holder.linear_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert();
            }

            private void Alert() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(null);
                alertDialogBuilder
                        .setMessage("Do You want delete?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteAPI();
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel(); // This simply closes the dialog if "No" is pressed
                    }
                });

                alertDialogBuilder.show();
            }

            // Posts mobile and city id to DELETE_MEMRATE while a progress dialog is up. The dialog
            // is cancelable, which hides it but leaves the request running.
            private void DeleteAPI() {
                pdialog = new ProgressDialog(context);
                pdialog.setCancelable(true);
                pdialog.setMessage("Loading...");
                pdialog.setIndeterminate(false);
                pdialog.show();
                // display a progressbar


                StringRequest sr = new StringRequest(Request.Method.POST, WebServices.DELETE_MEMRATE,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String msg = "", code = "";

                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    code = jobj.getString("success");
                                    msg = jobj.getString("message");

                                    // A "success" value of "1" means the entry was deleted; any
                                    // other value shows the server's message and keeps the row.
                                    if (code.equals("1")) {
                                        // The entry is looked up now, as the lists may have
                                        // shrunk since this row was bound.
                                        int i = myList.indexOf(model);
                                        myList.remove(i);
                                        myList2.remove(i);
                                        // A full refresh redraws every row, since all positions
                                        // after the removed one shift down by one.
                                        notifyDataSetChanged();
                                    } else {

                                        Toast.makeText(context, jobj.getString("message"),
                                                Toast.LENGTH_SHORT).show();

                                    }
                                    pdialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                                // This dismiss sits outside the try, so the dialog also closes
                                // when the reply is not valid JSON and the catch runs.
                                pdialog.dismiss();


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pdialog.dismiss();

                        Toast.makeText(context, "please check internet",
                                Toast.LENGTH_SHORT).show();

                    }
                }) {


                    // Volley sends these as form-encoded POST body fields; mobile is the value
                    // cached when a holder was last created.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("mobile", mobile);
                        params.put("cityid",model.getCityid());


                        return params;
                    }

                };

                // A new request queue is built for each delete. The policy sets a 10000 ms initial
                // timeout with Volley's default retry count and backoff multiplier.
                RequestQueue rq = Volley.newRequestQueue(context);
                sr.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                rq.add(sr);


            }
        });
    }


    /**
     * Counts myList only; myList2 must hold an entry at each of these indices, since every bind
     * reads both.
     */
    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Shows the rows of arrayList. myList2 is put in the same city order, so bound rows pair by
     * index; its other entries stay after them for a later, wider filter.
     */
    public void setFilter(ArrayList<ModelMemrates.Ledger_Value> arrayList) {
        myList = new ArrayList<>();
        myList.addAll(arrayList);
        // Matches are taken from a copy, so each old myList2 entry is used at most once. Removing
        // it and breaking at once also keeps the inner loop from iterating a list it just changed.
        ArrayList<ModelMemrates.Ledger_Value> rest = new ArrayList<>(myList2);
        myList2 = new ArrayList<>();
        for (ModelMemrates.Ledger_Value model : myList) {
            for (ModelMemrates.Ledger_Value model2 : rest) {
                if (model2.getCityid().equals(model.getCityid())) {
                    myList2.add(model2);
                    rest.remove(model2);
                    break;
                }
            }
        }
        // Unmatched entries go last. For example, a myList2 of cities A, B, C and a filter of C, A
        // give C, A, B, so rows 0 and 1 pair with their own cities.
        myList2.addAll(rest);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView city, txtgold, txtsbadla, minus,firmname;
        RelativeLayout ll;
        LinearLayout linear_1,linear_2,linear_3,linear_4;


        public MyViewHolder(View itemView) {
            super(itemView);
            city = itemView.findViewById(R.id.city);
            txtgold = itemView.findViewById(R.id.txtgold);
            txtsbadla = itemView.findViewById(R.id.txtsbadla);
            minus = itemView.findViewById(R.id.minus);
            firmname = itemView.findViewById(R.id.firmname);
            linear_1 = itemView.findViewById(R.id.linear_1);
            linear_2 = itemView.findViewById(R.id.linear_2);
            linear_3 = itemView.findViewById(R.id.linear_3);

            linear_4 = itemView.findViewById(R.id.linear_4);




            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = sp.edit();





        }
    }
}
