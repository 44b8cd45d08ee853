/*
 * Lists the tutorials of one class, each row showing its description and a button. The button
 * opens WebActivity with the tutorial's URL, or shows a toast when the URL is missing or empty.
 * The list is the filtered one that TutorialAdapter builds for its dialog.
 */
package com.bravelia.jewelkonnect.TutorialActivity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebActivity.WebActivity;

import java.util.ArrayList;

public class TutorialVideoAdapter extends RecyclerView.Adapter<TutorialVideoAdapter.MyViewHolder> {
    /**
     * Holds only the tutorials of one class, as filtered by TutorialAdapter; this adapter never
     * changes the list.
     */
    ArrayList<TutorialListModel.TutorialModel> tutorialModelArrayList;
    Context context;

    public TutorialVideoAdapter(ArrayList<TutorialListModel.TutorialModel> tutorialModelArrayList, Context context) {
        this.tutorialModelArrayList = tutorialModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_tutorial_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.desc_txt.setText(tutorialModelArrayList.get(position).getDesc());

        // The position captured at bind time picks the tutorial. This works because the list never
        // changes while the dialog is open.
        holder.yt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing URL shows a toast instead.
                if (!TextUtils.isEmpty(tutorialModelArrayList.get(position).getUrl())) {
                    Intent intent = new Intent(context, WebActivity.class);
                    // WebActivity reads the URL from the extra key "bravelia".
                    intent.putExtra("bravelia", tutorialModelArrayList.get(position).getUrl());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No Url Attached with this Tutorial", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 when no tutorial matched the class, which leaves the dialog's list empty.
        return tutorialModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up but given no listener; only yt_btn responds to taps.
         */
        CardView card_view1;
        TextView desc_txt;
        ImageView yt_btn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            card_view1 = itemView.findViewById(R.id.card_view1);
            desc_txt = itemView.findViewById(R.id.desc_txt);
            yt_btn = itemView.findViewById(R.id.yt_btn);


        }
    }
}
