/*
 * ListView adapter that draws member cards from a list the caller owns and fills. The logged-in
 * member's mobile is read from "MyPref" once, at construction. notifyDataSetChanged reorders that
 * list in place so the member's rows lead it, and getView paints matching cards in a distinct
 * colour. Because the list is not copied, the activity holding it sees the reordering too.
 */
package com.bravelia.jewelkonnect.Memberlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravelia.jewelkonnect.R;

import java.util.List;

public class AdapterMemberlist extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ModelMemberlist> DataList;

    SharedPreferences.Editor editor;
    String str_mobile;



    public AdapterMemberlist(Activity activity, List<ModelMemberlist> positionList) {
        this.activity = activity;
        this.DataList = positionList;

        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // With no stored mobile this is null, and String.equals(null) is false, so no row is then
        // moved or highlighted.
        str_mobile = sharedPreferences.getString("mobile", null);


    }

    /** Moves the logged-in member's rows to the top of the list before the rows are drawn again. */
    @Override
    public void notifyDataSetChanged() {
        // Index 0 is skipped because it is already the top. Removing row i and reinserting it at 0
        // shifts rows 0..i-1 down by one, so the next index still reaches an unchecked row: [A, B,
        // M, C] with M matching becomes [M, A, B, C]. With several matches, the last one found
        // ends on top.
        for (int i = 1; i < DataList.size(); i++)
            if (DataList.get(i).getMobile().equals(str_mobile)) DataList.add(0, DataList.remove(i));
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return DataList.size();
    }

    @Override
    public Object getItem(int location) {
        return DataList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first row drawn and then reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        if (v == null)
            v = inflater.inflate(R.layout.single_latestdesign, null);


        TextView txtfirmname, txtmembername, txtmobile, txt_officeadd;
        CardView card_view;

        txtfirmname = v.findViewById(R.id.txt_firmname);
        txtmembername = v.findViewById(R.id.txt_contactname);
        txtmobile = v.findViewById(R.id.txt_mobile);
        txt_officeadd = v.findViewById(R.id.txt_post);
        card_view = v.findViewById(R.id.card_view1);
        ImageView imgchild = v.findViewById(R.id.thumbnail);


        ModelMemberlist m = DataList.get(position);

        String imgurl = m.getImgurl();

        // Image loading is skipped for a missing URL, an empty URL or the literal text "null". A
        // recycled row then drops its previous image, and any load still pending for it.
        if (imgurl != null && !imgurl.isEmpty() && !imgurl.equals("null")) {
            Glide.with(activity).load(m.getImgurl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(imgchild);
        } else {
            Glide.clear(imgchild);
            imgchild.setImageDrawable(null);
        }

        String strfirm = m.getFirmname();
        // Only the first character is upper-cased, so "gold house" shows as "Gold house". An empty
        // name stays empty.
        String capitalizedText = strfirm.isEmpty() ? strfirm
                : strfirm.substring(0, 1).toUpperCase() + strfirm.substring(1);

        txtfirmname.setText(capitalizedText);

        // String.valueOf turns a null field into the text "null".
        txtmembername.setText(String.valueOf(m.getMembername()));
        txtmobile.setText(String.valueOf(m.getMobile()));
        txt_officeadd.setText(String.valueOf(m.getOfficeadd()));

         if (m.getMobile().equals(str_mobile)) {
             // highlight the logged-in member, whom notifyDataSetChanged has moved to the top
             card_view.setBackgroundColor(Color.parseColor("#8388a4"));


        }else{
            // Setting white in this branch clears the highlight from a recycled card that last
            // showed the member.
            card_view.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return v;
    }
}
