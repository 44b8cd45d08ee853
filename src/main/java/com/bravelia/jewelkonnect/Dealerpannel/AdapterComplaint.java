/*
 * Shows complaint records in a RecyclerView, one inflated row per entry, with four text values
 * from that entry on each row. The adapter reads the list it was given, so the rows follow that
 * list's contents whenever a refresh is requested.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class AdapterComplaint extends RecyclerView.Adapter<AdapterComplaint.MyViewHolder>
{

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read the caller's list
     * directly.
     */
    ArrayList<ModelComplaint.complaints> myList;
    Context context;


    public AdapterComplaint(ArrayList<ModelComplaint.complaints> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_complaintlist, parent, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder

    {
        TextView txt_login,txt_time,txt_remark,txt_status;

        public MyViewHolder(View view)
        {
            super(view);

            txt_login=view.findViewById(R.id.txt_login);
            txt_time=view.findViewById(R.id.txt_time);
            txt_remark=view.findViewById(R.id.txt_remark);
            txt_status=view.findViewById(R.id.txt_status);

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind reads the entry at the given position and writes its four values into the
        // row's views. This overwrites whatever a recycled row showed before.
        ModelComplaint.complaints model=myList.get(position);

        holder.txt_login.setText(model.getLogin());
        holder.txt_time.setText(model.getTtime());
        holder.txt_remark.setText(model.getRemarks());
        holder.txt_status.setText(model.getStatus());
    }



    @Override
    public int getItemCount() {
        return myList.size();
    }


}
