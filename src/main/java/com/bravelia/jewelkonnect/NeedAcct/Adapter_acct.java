/*
 * Binds each accountant request in the list from need_acct to a single_accountant row. The id,
 * experience, expected salary and remark are shown as text, and the job-type and status codes are
 * turned into labels. The adapter keeps the caller's list reference, so getItemCount follows that
 * list's current size.
 */
package com.bravelia.jewelkonnect.NeedAcct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class Adapter_acct extends RecyclerView.Adapter<Adapter_acct.myholder> {

    /**
     * This is the caller's list object, not a copy; need_acct builds a new adapter whenever it
     * replaces the list.
     */
    ArrayList<Model_acct.acct_Value> myList;
    Context context;

    public Adapter_acct(ArrayList<Model_acct.acct_Value> myList, Context context) {

        this.myList = myList;
        this.context = context;
    }

    @Override
    public Adapter_acct.myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_accountant, parent, false);
        return new Adapter_acct.myholder(view);
    }

    @Override
    public void onBindViewHolder(Adapter_acct.myholder holder, int position) {

        // Any exception while binding is swallowed. A null job_type or status shows no text.
        Model_acct.acct_Value accountat = myList.get(position);

        try {
            holder.swid.setText(accountat.getSwid());
            holder.experience.setText(accountat.getExperience());
            holder.exp_salary.setText(accountat.getExp_salary());
            holder.remark.setText(accountat.getRemark());
            // Job type "1" is shown as Part Time and "2" as Full Time, matching how need_acct
            // encodes it. Other codes show no text.
            if ("1".equals(accountat.getJob_type())) {
                holder.jobtype.setText("Part Time");
            } else if ("2".equals(accountat.getJob_type())) {
                holder.jobtype.setText("Full Time");
            } else {
                holder.jobtype.setText("");
            }

            // Only status "0" has a label. Any other status shows no text.
            if ("0".equals(accountat.getStatus())) {
                holder.status.setText("Pending");
            } else {
                holder.status.setText("");
            }

        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Looks up the six row TextViews once per inflated view, so binding a recycled row does no
     * view lookups.
     */
    public class myholder extends RecyclerView.ViewHolder {
        TextView swid, experience, exp_salary, remark, jobtype, status;

        public myholder(View itemView) {
            super(itemView);
            swid = itemView.findViewById(R.id.swid);
            // The experience text goes into the view with id exp.
            experience = itemView.findViewById(R.id.exp);
            exp_salary = itemView.findViewById(R.id.exp_salary);
            remark = itemView.findViewById(R.id.remark);
            jobtype = itemView.findViewById(R.id.job_type);
            status = itemView.findViewById(R.id.status);
        }
    }
}
