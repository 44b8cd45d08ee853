/*
 * Binds a list of Geter_Seter items to event cards in a RecyclerView, one inflated single_event
 * row per item. Each row shows the title, date, time and writer strings in a font loaded from
 * assets, plus an image loaded with Glide. Tapping the card or its more button starts Event_Desc
 * with the item's getNewsid value as the ev_id extra. The more button is shown only for items
 * whose image string equals "1".
 */
package com.bravelia.jewelkonnect.Events;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.bravelia.jewelkonnect.News_Room.Geter_Seter;
import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class Event_Adapter extends RecyclerView.Adapter<Event_Adapter.MyViewHolder> {


    Context context;
    /**
     * The caller's list is stored by reference, so items the caller adds later appear once the
     * adapter is notified; getItemCount reads its size.
     */
    ArrayList<Geter_Seter> list_members;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Typeface custom_font3;
    JSONArray jsonArray;

    public Event_Adapter(Context context, ArrayList<Geter_Seter> list_members) {

        this.context=context;
        this.list_members=list_members;

    }
    @NonNull
    @Override
    public Event_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_event, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(layoutView);
        return myViewHolder;
    }


    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row does not search
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView ev_name,ev_date,ev_time,ev_venue;
        ImageView ev_img;
        Button more;
        CardView cardView;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ev_name=itemView.findViewById(R.id.event_name);
            ev_date=itemView.findViewById(R.id.event_date);
            ev_time=itemView.findViewById(R.id.event_time);
            ev_venue=itemView.findViewById(R.id.venue);

            ev_img=itemView.findViewById(R.id.event_photo);
            cardView=itemView.findViewById(R.id.card_view);
            more=itemView.findViewById(R.id.more);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull final Event_Adapter.MyViewHolder holder, int position) {

        sp= PreferenceManager.getDefaultSharedPreferences(context);
        editor=sp.edit();

        // The font is created from the asset on every bind, and all four text fields use it.
        custom_font3=Typeface.createFromAsset(context.getAssets(), "ERASDEMI.TTF");
        holder.ev_name.setTypeface(custom_font3);
        holder.ev_date.setTypeface(custom_font3);
        holder.ev_time.setTypeface(custom_font3);
        holder.ev_venue.setTypeface(custom_font3);

        final Geter_Seter items=list_members.get(position);

        holder.ev_name.setText(items.getTitle());
        holder.ev_date.setText(items.getDated());
        holder.ev_time.setText(items.getNtime());
        holder.ev_venue.setText(items.getWriter());

        // The signature is the current time in milliseconds, so each bind gives Glide a new cache
        // key and the image is fetched again rather than taken from its cache.
        Glide.with(context)
                .load(items.getImage())
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                 .centerCrop()
                .into(holder.ev_img);

        // The item is captured as final so the listener opens the entry bound at this position;
        // both listeners send the same ev_id extra.
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context,Event_Desc.class );
                intent.putExtra("ev_id",items.getNewsid());
                context.startActivity(intent);

            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context,Event_Desc.class );
                intent.putExtra("ev_id",items.getNewsid());
                context.startActivity(intent);

            }
        });

        // Visibility is set in both branches because holders are recycled, so a row that showed
        // the button for one item must hide it for the next. For example, an image string of "1"
        // gives VISIBLE and any other string gives GONE.
        if (items.getImage().equals("1")) {

            holder.more.setVisibility(View.VISIBLE);

        }

        else {

            holder.more.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {

        return list_members.size();

    }


}
