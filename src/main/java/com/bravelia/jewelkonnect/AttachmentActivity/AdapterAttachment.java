/*
 * Shows a list of member records as cards, one card per entry in the list the adapter holds. Each
 * card shows the contact name, mobile and office address, a Glide-loaded picture, and the firm
 * name with its first letter raised to upper case. Tapping a card opens ProfileActivity with that
 * record's mobile number. setFilter swaps in a copy of a new list and redraws every row; until it
 * is first called, the adapter reads the very list the caller passed in.
 */
package com.bravelia.jewelkonnect.AttachmentActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravelia.jewelkonnect.ProfileActivity.ProfileActivity;
import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class AdapterAttachment extends RecyclerView.Adapter<AdapterAttachment.MyViewHolder >{
    Context context;
    ArrayList<ModelAttachment.Ledger_Value> myList;
    SharedPreferences.Editor editor;
    String mobile;

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes to it show only
     * after a notify call on this adapter.
     */
    public AdapterAttachment(ArrayList<ModelAttachment.Ledger_Value> myList, Context context) {
        this.myList=myList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_attachment, parent, false);

        // Runs for every new holder and reads "MyPref" again, overwriting the editor and mobile
        // fields that all rows share.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        mobile=prefs.getString("mobile",null);

        MyViewHolder vh = new MyViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // position comes from RecyclerView and is below getItemCount, which is the size of this
        // same list.
        final  ModelAttachment.Ledger_Value model = myList.get(position);
        holder.txt_contactname.setText(model.getContact());
        holder.txt_mobile.setText(model.getMobile());
        holder.txt_officeadd.setText(model.getOffadd());

        // SOURCE caches the downloaded original rather than the resized result, and fitCenter
        // scales it to fit inside the thumbnail without cropping.
        Glide.with(context)
                .load(model.getImgurl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(holder.thumbnail);

        // Also starts a second load of the same URL with no target view, which only fills Glide's
        // cache.
        Glide.with(context).load(model.getImgurl()).preload();

        // Capitalise the first letter of the firm name; an empty or absent one is shown as it is.
        String firm = model.getFirmname();
        // For example "gold house" becomes "Gold house"; only the first character changes, and a
        // null or "" name skips the substring calls that would otherwise fail.
        String cap = firm == null || firm.isEmpty() ? firm : firm.substring(0, 1).toUpperCase() + firm.substring(1);
        holder.cname.setText(cap);

        // A new listener is set on each bind and captures this bind's model, so a recycled holder
        // always opens the record it currently shows.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ProfileActivity.class);
                // The row's mobile goes under the extra key "strmobile".
                intent.putExtra("strmobile",model.getMobile());
                context.startActivity(intent);

            }
        });

  }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Copies newList into a fresh list, so later edits to newList don't reach the adapter; a null
     * newList makes addAll throw. notifyDataSetChanged then rebinds every visible row.
     */
    public void setFilter (ArrayList<ModelAttachment.Ledger_Value> newList){
        myList = new ArrayList<>() ;
        myList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's views once per inflated layout, so onBindViewHolder only sets their
     * content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView cname;
        TextView txt_contactname,txt_mobile,txt_officeadd;
        ImageView thumbnail;
        CardView card_view1;
        CheckBox check;
        RelativeLayout ll;
        String image,str_mobile, strurl;

        public MyViewHolder(View itemView) {
            super(itemView);
            cname=itemView.findViewById(R.id.txt_firmname);
            txt_contactname=itemView.findViewById(R.id.txt_contactname);
            txt_mobile=itemView.findViewById(R.id.txt_mobile);
            txt_officeadd=itemView.findViewById(R.id.txt_post);
            thumbnail=itemView.findViewById(R.id.thumbnail);
            card_view1=itemView.findViewById(R.id.card_view1);
            check=itemView.findViewById(R.id.check);
            ll=itemView.findViewById(R.id.ll);

            // Reads the same "MyPref" mobile again for each holder and stores it in str_mobile.
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = prefs.edit();
            str_mobile=prefs.getString("mobile",null);
        }

    }




}
