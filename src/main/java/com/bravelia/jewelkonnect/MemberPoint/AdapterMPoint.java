/*
 * Binds a list of ModelMPoint.Ledger_Value entries to single_memberpoint rows. onCreateViewHolder
 * inflates a row, and MyViewHolder looks up its four text views once. onBindViewHolder copies the
 * entry at the row's position into those views. setFilter swaps in a new list and redraws every
 * row.
 */
package com.bravelia.jewelkonnect.MemberPoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

/**
 * Lists the member's point entries: the referred customer's name, mobile, date and the points
 * earned.
 */
public class AdapterMPoint extends RecyclerView.Adapter<AdapterMPoint.MyViewHolder> {

    ArrayList<ModelMPoint.Ledger_Value> myList;
    Context context;

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes to it appear after
     * the next notify.
     */
    public AdapterMPoint(ArrayList<ModelMPoint.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_memberpoint, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes myList directly, so getItemCount must report this same list's size.
        ModelMPoint.Ledger_Value model = myList.get(position);
        holder.txt_cname.setText(model.getCname());
        holder.txt_mobile.setText(model.getMobile1());
        holder.txt_dated.setText(model.getDated());
        holder.txt_points.setText(model.getPoints());
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Copies listitem into a fresh list, so later changes to the caller's list don't reach the
     * adapter; notifyDataSetChanged then rebinds every row.
     */
    public void setFilter(ArrayList<ModelMPoint.Ledger_Value> listitem) {
        myList = new ArrayList<>();
        myList.addAll(listitem);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's four text views so binding skips repeated findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_cname, txt_mobile, txt_dated, txt_points;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_cname = itemView.findViewById(R.id.txt_cname);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_dated = itemView.findViewById(R.id.txt_dated);
            txt_points = itemView.findViewById(R.id.txt_points);
        }
    }
}
