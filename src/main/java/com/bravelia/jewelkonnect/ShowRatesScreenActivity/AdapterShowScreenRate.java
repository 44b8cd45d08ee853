/*
 * Binds a list of rate entries to a RecyclerView, showing each entry's caption and a price derived
 * from market rates kept in shared preferences. onCreateViewHolder picks a tablet or phone row
 * layout by smallest screen width and reloads the gold rate, silver rate, round-off step and two
 * badla additions from "MyPref" into integer fields. onBindViewHolder takes the silver or gold
 * base plus its badla, applies the entry's percent, rounds to the nearest multiple of the
 * round-off step and divides by a divisor stored under the caption's own key. setFilter swaps in a
 * copy of a new list and redraws every row.
 */
package com.bravelia.jewelkonnect.ShowRatesScreenActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.ScreenSetupActivity.ModelScreenSetup;

import java.util.ArrayList;

public class AdapterShowScreenRate extends RecyclerView.Adapter<AdapterShowScreenRate.MyViewHolder> {
    ArrayList<ModelScreenSetup.Ledger_Value> myList,myList2;
    private Context context;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    ProgressDialog pdialog;
    String mobile, mcxgold, roundoff, mcxsilver, sbadla, gbadla;
    /**
     * Parsed copies of the preference strings, refreshed each time a holder is created and read in
     * onBindViewHolder; RecyclerView creates a holder before any bind, so they are set in time.
     */
    Integer fmcxgold, fmcxsilver, froundoff,fgbadla,fsbadla;
    Configuration config;
    public AdapterShowScreenRate(ArrayList<ModelScreenSetup.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        config = context.getResources().getConfiguration();
        View itemView;
        // A smallest width of 600 dp or more picks the tablet row layout; a 411 dp phone gets
        // single_showscreenrate.
        if (config.smallestScreenWidthDp >= 600) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_showscreenrate_ipad, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_showscreenrate, parent, false);
        }
        pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        editor = pref.edit();
        mobile = pref.getString("mobile", null);
        mcxgold = pref.getString("goldrate", null);
        mcxsilver = pref.getString("silverrate", null);
        roundoff = pref.getString("roundoff", null);
        sbadla = pref.getString("sbadla", null);
        gbadla = pref.getString("gbadla", null);
        // Integer.parseInt throws NumberFormatException for a null or non-integer value, so
        // roundoff and both rates must be stored as whole numbers before the list shows.
        froundoff = Integer.parseInt(roundoff);
        fmcxgold = Integer.parseInt(mcxgold);
        fmcxsilver = Integer.parseInt(mcxsilver);
        // An empty badla string counts as 0; any other value must parse as an integer.
        if(sbadla.isEmpty()){
            fsbadla = 0;
        }else{
            fsbadla = Integer.parseInt(sbadla);
        }
        if(gbadla.isEmpty()){
            fgbadla = 0;
        }else{
            fgbadla = Integer.parseInt(gbadla);
        }


        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ModelScreenSetup.Ledger_Value data = myList.get(position);
        holder.txt_metal.setText(data.getCaption());
        String ratetype = data.getRatetype();
        // Only the exact string "Silver" uses the silver base; every other rate type takes the
        // gold branch.
        if (ratetype.equals("Silver")) {
            // Divisor stored with the row's caption as its key, "1" when that key is absent.
            int divide = Integer.parseInt(pref.getString(data.getCaption(), "1"));
            Float percent = Float.parseFloat(data.getPercent());

            int mcxsilver = fmcxsilver+fsbadla;
            float calcrate;
            // Example: silver 70000 + badla 500 at percent 92 gives 64860; with roundoff 10 it
            // stays 64860, divided by divide=1.
            calcrate = (mcxsilver * percent );
            calcrate = calcrate/ 100;
            // Math.round gives an int: 64863 / 10 = 6486.3 rounds to 6486, and times 10 that is
            // 64860.
            calcrate = (Math.round(calcrate / froundoff) * froundoff);
            int finalrate = (int) calcrate;
            // Integer division truncates, so 64860 with a divisor of 7 shows 9265.
            String finalmcxrate = String.valueOf((finalrate) / divide);
            holder.txt_rate.setText(finalmcxrate);
        } else {

            int divide = Integer.parseInt(pref.getString(data.getCaption(), "1"));
            Float percent = Float.parseFloat(data.getPercent());
            int mcxgold = fmcxgold+fgbadla;
            float calcrate;
            // Gold example: 60000 + badla 200 at percent 91.6 gives 55143.2, which a roundoff of
            // 10 turns into 55140.
            calcrate = (mcxgold * percent );
            calcrate = calcrate/ 100;
            calcrate = (Math.round(calcrate/ froundoff) * froundoff);
            int finalrate = (int) calcrate;
            String finalmcxrate = String.valueOf((finalrate) / divide);
            holder.txt_rate.setText(finalmcxrate);
        }
    }
    @Override
    public int getItemCount() {
        return myList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_metal, txt_rate, txtpercent;

        public MyViewHolder(View view) {
            super(view);
            txt_metal = view.findViewById(R.id.txt_metal);
            txt_rate = view.findViewById(R.id.txt_rate);
        }
    }
    public void setFilter(ArrayList<ModelScreenSetup.Ledger_Value> newList){
        // A fresh list is filled, so later additions or removals in newList leave the shown rows
        // alone.
        myList = new ArrayList<>();
        myList.addAll(newList);
        notifyDataSetChanged();
    }
}
