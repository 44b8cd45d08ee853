/*
 * Binds the log entries of one complaint, given as ModelHisLog.Recharge_Value items, into rows
 * that show the entry's problem, date and login text. The adapter only reads the list it is given.
 * History builds a new adapter each time a log response arrives instead of refilling an existing
 * one.
 */
package com.bravelia.jewelkonnect.HistoryActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class AdapterHisLog extends RecyclerView.Adapter<AdapterHisLog.MyViewHolder> {

    /**
     * The list is held by reference, so its size and contents are read at the moment the
     * RecyclerView asks for them.
     */
    ArrayList<ModelHisLog.Recharge_Value> myList;
    Context context;

    public AdapterHisLog(ArrayList<ModelHisLog.Recharge_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Rows are inflated with the parent's context and attached later by the RecyclerView, so
        // the third argument is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_mlogdet, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final ModelHisLog.Recharge_Value item = myList.get(position);

          // The problem text fills the view named txt_unit.
          holder.txt_unit.setText(item.getProblem());
          holder.txt_tdate.setText(item.getTdate());
          holder.txt_login.setText(item.getLogin());

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_unit,txt_tdate,txt_login;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_unit = itemView.findViewById(R.id.txt_unit);
            txt_tdate = itemView.findViewById(R.id.txt_tdate);
            txt_login = itemView.findViewById(R.id.txt_login);


        }
    }
}
