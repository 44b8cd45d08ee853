/*
 * Shows one numbered card for each tutorial class. Tapping a card opens a full-screen dialog that
 * lists only the tutorials whose class name matches the tapped class, drawn by a
 * TutorialVideoAdapter. The adapter keeps both the class list and the full tutorial list and
 * filters the tutorials again on every tap, so no per-class grouping is stored.
 */
package com.bravelia.jewelkonnect.TutorialActivity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.MyViewHolder> {
    ArrayList<TutorialListModel.classModel> myList;
    ArrayList<TutorialListModel.TutorialModel> tutorialModelArrayList;
    Context context;
    LinearLayout linearLayout;

    public TutorialAdapter(ArrayList<TutorialListModel.classModel> myList, ArrayList<TutorialListModel.TutorialModel> tutorialModelArrayList, Context context) {
        this.myList = myList;
        this.tutorialModelArrayList = tutorialModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_class_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Numbering starts at 1, so the item at position 0 shows "1".
        holder.count_txt.setText(String.valueOf(position + 1));
        holder.text_class.setText(myList.get(position).getClassname());

        holder.card_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name is read from the class list when the tap happens, using the
                // position captured at bind time.
                openDetails(position,myList.get(position).classname);
            }
        });
    }

    private void openDetails(int position, String classname) {
        Dialog detailsDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        detailsDialog.setContentView(R.layout.tutorial_dialogue_item);

        ArrayList<TutorialListModel.TutorialModel> models = new ArrayList<>();
        RecyclerView recyclerView = detailsDialog.findViewById(R.id.video_tutorial_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TextView title_txt = detailsDialog.findViewById(R.id.title_txt);
        ImageView back_btn = detailsDialog.findViewById(R.id.back_btn);

        // A linear scan with exact, case-sensitive matching. For example, with tutorials whose
        // class names are A, B, A, tapping class A lists the first and third tutorials in their
        // original order.
        for (int i=0; i<tutorialModelArrayList.size(); i++){
            if (tutorialModelArrayList.get(i).classname.equals(classname)){
                models.add(tutorialModelArrayList.get(i));
            }
        }

        title_txt.setText(classname);
        TutorialVideoAdapter tutorialVideoAdapter = new TutorialVideoAdapter(models,context);
        recyclerView.setAdapter(tutorialVideoAdapter);

        // The back button listener is attached after show(), which works because taps are handled
        // on the same main thread only after this method returns.
        detailsDialog.show();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsDialog.cancel();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only classes are counted; each tutorial appears only inside the dialog of its class.
        return myList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view1;
        TextView text_class,count_txt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            text_class = itemView.findViewById(R.id.text_class);
            count_txt = itemView.findViewById(R.id.count_txt);
            card_view1 = itemView.findViewById(R.id.card_view1);


        }
    }
}
