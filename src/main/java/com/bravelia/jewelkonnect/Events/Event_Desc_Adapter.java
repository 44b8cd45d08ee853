/*
 * Fills each grid cell of Event_Desc with one image that Glide loads from the item's image string.
 * Tapping a cell starts FullScreenViewActivity with the cell's adapter position as the position
 * extra. That activity fetches the image list again and opens its pager at that index, so the
 * index matches the tapped image only when both fetches return the same order.
 */
package com.bravelia.jewelkonnect.Events;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.bravelia.jewelkonnect.News_Room.Geter_Seter;
import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class Event_Desc_Adapter extends RecyclerView.Adapter<Event_Desc_Adapter.MyViewHolder> {


    Context context;
    ArrayList<Geter_Seter> list_members;

    SharedPreferences sp;
    SharedPreferences.Editor editor;


    public Event_Desc_Adapter(Context context, ArrayList<Geter_Seter> list_members) {

        this.context=context;
        this.list_members=list_members;

    }
    @NonNull
    @Override
    public Event_Desc_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_event_desc, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(layoutView);
        return myViewHolder;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView ev_img;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            ev_img=itemView.findViewById(R.id.event_photo);



        }
    }

    @Override
    public void onBindViewHolder(@NonNull final Event_Desc_Adapter.MyViewHolder holder, final int position) {

        final Geter_Seter items=list_members.get(position);

        // The time-based signature gives Glide a new cache key on each bind, so the image is
        // reloaded instead of served from cache.
        Glide.with(context)
                .load(items.getImage())
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .centerCrop()
                .into(holder.ev_img);

        holder.ev_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, FullScreenViewActivity.class);

                // The position captured at bind time is sent; for example, tapping the fifth cell
                // sends 4.
                i.putExtra("position", position);

                context.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {

        return list_members.size();

    }


}
