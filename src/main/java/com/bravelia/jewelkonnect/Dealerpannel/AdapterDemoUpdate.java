/*
 * Renders enquiry records as RecyclerView rows showing name, item, mobile, location and priority,
 * with Log and Update buttons on each row. Button taps go to one listener registered through
 * setCustomButtonListner, together with the record's enquiry id, an action label and the row
 * position. A mode string fixed at construction decides whether the buttons and the priority area
 * are shown; in MobileSearch mode they are hidden on every row. setFilter swaps in a new list and
 * redraws all rows.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class AdapterDemoUpdate extends RecyclerView.Adapter<AdapterDemoUpdate.MyViewHolder>
{

    ArrayList<ModelDemoupdate.demoupdates> myList;
    Context context;
    /**
     * Compared with "MobileSearch" on every bind, so it must not be null.
     */
    String demoupdate;


    /**
     * Stays null until setCustomButtonListner is called; until then, taps on either button do
     * nothing.
     */
    customButtonListener customListner;
    public interface customButtonListener {
        public void onButtonClickListner(String value, String type, int position);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }



    public AdapterDemoUpdate(ArrayList<ModelDemoupdate.demoupdates> myList, String demoupdate, Context context) {
        this.myList = myList;
        this.context = context;
        this.demoupdate = demoupdate;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_demoupdate, parent, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder

    {
        TextView txt_name,txt_Item,txt_mobile,txt_location,txt_priority;
        Button btn_update,btn_log;
        LinearLayout ll_priority;

        public MyViewHolder(View view)
        {
            super(view);

            txt_name=view.findViewById(R.id.txt_name);
            txt_Item=view.findViewById(R.id.txt_Item);
            txt_mobile=view.findViewById(R.id.txt_mobile);
            txt_location=view.findViewById(R.id.txt_location);
            txt_priority=view.findViewById(R.id.txt_priority);
            btn_update=view.findViewById(R.id.btn_update);
            btn_log=view.findViewById(R.id.btn_log);

            ll_priority=view.findViewById(R.id.ll_priority);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModelDemoupdate.demoupdates model=myList.get(position);

        holder.txt_name.setText(model.getCname());
        holder.txt_Item.setText(model.getIdesc());
        holder.txt_location.setText(model.getCity());
        holder.txt_priority.setText(model.getPriority());
        holder.txt_mobile.setText(model.getMobile1());

        // A fresh listener is attached on each bind and replaces the one from the row's earlier
        // use. It captures this bind's model and position, so a tap reports those values.
        holder.btn_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) {
                    customListner.onButtonClickListner(model.getEnqid(),"Log",position);
                }
            }
        });

        holder.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) {
                    customListner.onButtonClickListner(model.getEnqid(),"Update",position);
                }
            }
        });

        // Visibility is only ever switched to GONE here, never back. Because demoupdate does not
        // change after construction, every row of one adapter still ends up in the same state.
        if(demoupdate.equals("MobileSearch"))
        {
            holder.btn_log.setVisibility(View.GONE);
            holder.btn_update.setVisibility(View.GONE);
            holder.ll_priority.setVisibility(View.GONE);
        }

    }



    @Override
    public int getItemCount() {
        return myList.size();
    }

    public void setFilter(ArrayList<ModelDemoupdate.demoupdates> list)
    {
        // The adapter keeps its own copy of the given entries, so later changes to the passed list
        // do not reach the rows. For example, passing a 3-entry list makes getItemCount return 3
        // after the redraw.
        myList = new ArrayList<>();
        myList.addAll(list);
        notifyDataSetChanged();
    }

}
