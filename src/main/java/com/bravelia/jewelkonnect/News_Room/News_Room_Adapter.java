/*
 * Binds each Geter_Seter in the given list to a card showing its title, two remarks and a
 * thumbnail. Tapping a card opens NewsDetailsActivity with that item's fields as extras. The list
 * is held by reference, so the owning activity adds items to it and calls notifyDataSetChanged to
 * refresh the cards.
 */
package com.bravelia.jewelkonnect.News_Room;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class News_Room_Adapter extends RecyclerView.Adapter<News_Room_Adapter.MyViewHolder> {

    Context context;

    ArrayList<Geter_Seter> list_members;

    Typeface custom_font3;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    public News_Room_Adapter(Context context, ArrayList<Geter_Seter> list_members) {

        this.context = context;
        // The list is stored without copying, so changes to the caller's list show up here after a
        // notify call.
        this.list_members = list_members;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_newsroom, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        sp = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sp.edit();

        final Geter_Seter items = list_members.get(position);

        holder.txt_newsname.setText(items.getTitle());
        holder.txt_rem1.setText(items.getRem1());
        holder.txt_rem2.setText(items.getRem2());
        // An empty second remark hides its view. The else branch is needed because a recycled
        // holder may have been hidden for an earlier item.
        if (items.getRem2().length() == 0){
            holder.txt_rem2.setVisibility(View.GONE);
        }else {
            holder.txt_rem2.setVisibility(View.VISIBLE);
        }
        // The time-based signature bypasses Glide's cache, so every bind, including scrolling back
        // to a row, reloads the thumbnail.
        Glide.with(context).load(items.getImage()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).fitCenter().into(holder.thumbnail);

        // The listener is replaced on every bind and captures the final items, so a recycled card
        // always opens the item it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys must match the names NewsDetailsActivity reads with
                // getStringExtra.
                Intent i = new Intent(context, NewsDetailsActivity.class);
                i.putExtra("newsid", items.getNewsid());
                i.putExtra("title", items.getTitle());
                i.putExtra("image", items.getImage());
                i.putExtra("rem1", items.getRem1());
                i.putExtra("rem2", items.getRem2());
                i.putExtra("story", items.getStrory());
                i.putExtra("writer", items.getWriter());
                // context is the activity that News_Room passes in, so starting an activity from
                // it needs no new-task flag.
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_members.size();
    }

    /**
     * Holds the views found once for each inflated single_newsroom row, so binding does not search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_newsname, txt_rem1, txt_rem2;
        ImageView thumbnail;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_newsname = itemView.findViewById(R.id.txt_newsname);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            txt_rem1 = itemView.findViewById(R.id.txt_rem1);
            txt_rem2 = itemView.findViewById(R.id.txt_rem2);
            cardView = itemView.findViewById(R.id.card_view);

        }
    }
}
