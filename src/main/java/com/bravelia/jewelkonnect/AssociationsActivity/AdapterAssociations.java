/*
 * Binds association member records to the rows of a RecyclerView. Each row shows a group name with
 * its first letter capitalized, a contact person, a post and a mobile number. The activity hands
 * in the loaded list. While the user searches, the activity calls setFilter with either a filtered
 * subset or the full list, and the adapter then redraws from its own copy.
 */
package com.bravelia.jewelkonnect.AssociationsActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class AdapterAssociations extends RecyclerView.Adapter<AdapterAssociations.MyViewHolder> {


    Context context;

    ArrayList<ModelAssociations.Ledger_Value> myList;
    SharedPreferences sp;

    String deal;

    /**
     * Keeps the caller's list by reference until the first setFilter call, so rows come straight
     * from the activity's loaded list until a search begins.
     */
    public AdapterAssociations(ArrayList<ModelAssociations.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {                  //called at the time of creation of view holder

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_associationlist, parent, false);
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        return new MyViewHolder(itemView);


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {                 // called at the time of binding data to view holder

        // Labels and getters are crossed: txt_mobile shows the post and txt_post shows the
        // mobile number, so keep them in step with the layout ids.
        ModelAssociations.Ledger_Value listModel = myList.get(i);
        holder.cname.setText(listModel.getGroup());
        holder.txt_contactname.setText(listModel.getContactperson());
        holder.txt_mobile.setText(listModel.getPost());
        holder.txt_post.setText(listModel.getMobile());

        // Overwrites the text set above with the group name capitalized: for example, "rajkot
        // bullion" shows as "Rajkot bullion". Only the first character changes, and the group must
        // hold at least one character for substring(0,1).
        String group= listModel.getGroup();
        String capitalizedGroup= group.substring(0,1).toUpperCase()+group.substring(1);
        holder.cname.setText(capitalizedGroup);


    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


    public void setFilter(ArrayList<ModelAssociations.Ledger_Value> newList) {
        // Copies into a fresh list instead of adopting or clearing the old one. As a result, the
        // activity's full list, which it passes back when search collapses, is not changed by
        // filtering.
        myList = new ArrayList<>();
        myList.addAll(newList);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView cname, txt_contactname, txt_mobile,txt_post;

        ImageView thumbnail;

        String image;
        String strurl;
        RelativeLayout ll;
        public MyViewHolder(View itemView) {
            super(itemView);
            cname = itemView.findViewById(R.id.txt_firmname);
            txt_contactname = itemView.findViewById(R.id.txt_contactname);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_post=itemView.findViewById(R.id.txt_post);
            // The post line is made visible on every row, whatever visibility the layout gives it.
            txt_post.setVisibility(View.VISIBLE);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
