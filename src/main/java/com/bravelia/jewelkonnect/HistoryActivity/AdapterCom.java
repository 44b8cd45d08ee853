/*
 * Shows one row per status summary, each with its status and count, and opens the History screen
 * for that status when the row's button is tapped. The adapter keeps the caller's list by
 * reference, so after the caller changes that list it must call a notify method before the rows
 * update.
 */
package com.bravelia.jewelkonnect.HistoryActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCom extends RecyclerView.Adapter<AdapterCom.ViewHolder> {

    private Activity activity;
    private List<ModelCom> DataList;


    public AdapterCom(Activity activity, ArrayList<ModelCom> statusList) {
        this.activity = activity;
        this.DataList = statusList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_deli,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ModelCom model = DataList.get(position);

        // The status and count are joined with two spaces and parentheses, so status "Open" with
        // count "5" reads "Open  (5)".
        holder.txt_del.setText(model.getStatus()+"  ("+model.getCnt()+")");

        holder.btn_showlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // History reads the "status" extra to choose which records to request and puts
                // both extras in its toolbar title.
                Intent i=new Intent(activity,History.class);
                i.putExtra("status",model.getStatus());
                i.putExtra("count",model.getCnt());
                activity.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return DataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_del;
        Button btn_showlog;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_del = itemView.findViewById(R.id.txt_del);
            btn_showlog = itemView.findViewById(R.id.btn_showlog);
            // Each inflated row's button gets the label "Detail" here, which replaces any text the
            // layout gives it.
            btn_showlog.setText("Detail");

        }

    }
}
