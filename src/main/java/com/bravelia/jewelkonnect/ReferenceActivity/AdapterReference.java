/*
 * Binds a list of reference entries to RecyclerView rows built from the single_latestdesign
 * layout. Each row shows the entry's name, mobile number and date, and a tap on btnimage opens the
 * dialer with that entry's number. setFilter swaps in a new list and redraws every row.
 */
package com.bravelia.jewelkonnect.ReferenceActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class AdapterReference extends RecyclerView.Adapter<AdapterReference.MyViewHolder> {

    ArrayList<ModelReference.Ledger_Value> myList;
    Context context;
    SharedPreferences.Editor editor;
    String mobile, grpid;

    /**
     * Keeps the given list itself, so changes the caller makes to it show up after the next
     * redraw.
     */
    public AdapterReference(ArrayList<ModelReference.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_latestdesign, parent, false);
        // The mobile and grpid are read again from preferences each time a new row holder is
        // created.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mobile = sharedPreferences.getString("mobile", null);
        grpid = sharedPreferences.getString("grpid", null);

        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }


    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        ModelReference.Ledger_Value model = myList.get(position);
        // Views are filled by this mapping: txt_contactname gets mobile1 and txt_mobile gets the
        // date.
        holder.firmname.setText(model.getCname());
        holder.txt_contactname.setText(model.getMobile1());
        holder.txt_mobile.setText(model.getDated());

        holder.btnimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the number from myList at tap time, using the position given when the row
                // was bound.
                String mobile1 = myList.get(position).getMobile1();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + mobile1));
                context.startActivity(dialIntent);
            }
        });
    }


    public int getItemCount() {

        return myList.size();
    }

    /**
     * Copies the items into a fresh list, so later changes to listitem do not reach the adapter.
     */
    public void setFilter(ArrayList<ModelReference.Ledger_Value> listitem) {
        myList = new ArrayList<>();
        myList.addAll(listitem);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView permission;
        TextView txt_contactname;
        TextView txt_mobile;
        TextView txt_officeadd;
        ImageView thumbnail;
        TextView remove, btnimage, firmname;
        RelativeLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            firmname = itemView.findViewById(R.id.txt_firmname);
            txt_contactname = itemView.findViewById(R.id.txt_contactname);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_officeadd = itemView.findViewById(R.id.txt_post);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            remove = itemView.findViewById(R.id.remove);
            btnimage = itemView.findViewById(R.id.btnimage);
            permission = itemView.findViewById(R.id.permission);
            ll = itemView.findViewById(R.id.ll);
            // The remove and permission views are hidden in every row.
            remove.setVisibility(View.GONE);
            permission.setVisibility(View.GONE);

        }
    }
}
