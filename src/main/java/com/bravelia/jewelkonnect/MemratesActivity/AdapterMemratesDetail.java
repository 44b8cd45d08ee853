/*
 * Lists the firms of one city, pairing entry i of myList with entry i of myList2 as
 * AdapterMemrates does, but without taps, colors or delete. Each row shows a firm name, its time,
 * and gold and silver rates formed as a base rate from shared preferences plus each entry's
 * offset. The base rates are parsed when holders are created and added in each bind.
 */
package com.bravelia.jewelkonnect.MemratesActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class AdapterMemratesDetail extends RecyclerView.Adapter<AdapterMemratesDetail.MyViewHolder> {
    ArrayList<ModelMemratesDetail.Ledger_Value> myList;
    ArrayList<ModelMemratesDetail.Ledger_Value> myList2;
    private Context context;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    String mobile;
    String deal;
    ProgressDialog pdialog;
    String mcxsilver;
    String mcxgold;
    Integer fgold;
    Integer fsilver;

    public AdapterMemratesDetail(ArrayList<ModelMemratesDetail.Ledger_Value> myList,
                                 ArrayList<ModelMemratesDetail.Ledger_Value> myList2,
                                 Context context) {
        this.myList = myList;
        this.myList2 = myList2;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterMemratesDetail.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_memratesdetails, parent, false);
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Base rates are parsed here, once per new holder rather than on each bind, so every later
        // bind uses the values read when the latest holder was created. A missing key gives null,
        // and parseInt then throws NumberFormatException.
        mcxsilver = sp.getString("mcxsilver", null);
        mcxgold = sp.getString("mcxgold", null);
        mobile = sp.getString("mobile", null);
        fsilver = Integer.parseInt(mcxsilver);
        fgold = Integer.parseInt(mcxgold);

        return new AdapterMemratesDetail.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMemratesDetail.MyViewHolder holder, int pos) {
        final ModelMemratesDetail.Ledger_Value model = myList.get(pos);
        ModelMemratesDetail.Ledger_Value model2 = myList2.get(pos);
        // The view named city carries the firm name, and the firmname view carries the time in
        // parentheses, hidden when there is no firm name.
        holder.city.setText(model.getFirmname());


        if (model.getFirmname().length() == 0) {
            holder.firmname.setVisibility(View.GONE);
        } else {
            holder.firmname.setText("(" + model.getDatetime() + ")");
            holder.firmname.setVisibility(View.VISIBLE);
        }

        // Gold uses this entry's offset and silver uses the paired myList2 entry's. With a stored
        // mcxgold of 60000 and a pbadla of 150, the gold rate reads 60150.
        Integer sbadla = Integer.parseInt(model2.getPbadla());
        Integer gbadla = Integer.parseInt(model.getPbadla());
        Integer goldrate = gbadla + fgold;

        Integer silverrate = sbadla + fsilver;
        String gold = Integer.toString(goldrate);
        String silver = Integer.toString(silverrate);
        holder.txtgold.setText(gold);
        holder.txtsbadla.setText(silver);


    }


    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Only myList is replaced and myList2 stays as it is, so the given list must line up by index
     * with it for the silver figures to belong to the right rows.
     */
    public void setFilter(ArrayList<ModelMemratesDetail.Ledger_Value> arrayList) {
        myList = new ArrayList<>();
        myList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView city, txtgold, txtsbadla, minus, firmname;
        RelativeLayout ll;
        LinearLayout linear_2, linear_3, linear_4;
        String cityid;


        public MyViewHolder(View itemView) {
            super(itemView);
            city = itemView.findViewById(R.id.city);
            txtgold = itemView.findViewById(R.id.txtgold);
            txtsbadla = itemView.findViewById(R.id.txtsbadla);
            minus = itemView.findViewById(R.id.minus);
            firmname = itemView.findViewById(R.id.firmname);

            linear_2 = itemView.findViewById(R.id.linear_2);
            linear_3 = itemView.findViewById(R.id.linear_3);
            linear_4 = itemView.findViewById(R.id.linear_4);



            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = sp.edit();


            this.cityid = sp.getString("cityid", null);


        }
    }
}
