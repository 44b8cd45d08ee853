/*
 * Backs a list widget with towns, showing each town name in a row, and narrows the list through a
 * case-insensitive text filter. mStringFilterList keeps the full list and groupList keeps the one
 * currently shown; both start as the same list. The filter builds a new list of matches off the UI
 * thread, and publishResults swaps it into groupList and redraws. As a result, getCount, getItem,
 * getView and getModifyList all read the current filtered result.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;
import java.util.List;


public class AdapterEnquiry extends BaseAdapter implements Filterable {

    private AppCompatActivity activity;
    private LayoutInflater inflater;
    private List<Model_enquiry> groupList;
    private Context context;
    ValueFilter valueFilter;
    List<Model_enquiry> mStringFilterList;

    public AdapterEnquiry(Context context_, int textViewResourceId,
                          List<Model_enquiry> townList) {
        context= context_;

        groupList = townList;
        mStringFilterList = townList;

    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, so an item's id changes whenever the filter changes the list.
        return position;
    }

    @Override
    public Object getItem(int position) {

        return groupList.get(position);
    }

    @Override
    public int getCount() {

        return groupList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched once, on the first row request, and reused after that. A
        // recycled convertView is reused instead of inflating a new row.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.groupitems, null);
        TextView txt_grpname = convertView
                .findViewById(R.id.groupname);

        txt_grpname.setText(groupList.get(position).getTownname());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and cached, so every getFilter call returns the same filter instance.
        if(valueFilter==null) {

            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }
    public List<Model_enquiry> getModifyList(){
        return  groupList;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();

            // A null or empty constraint restores the full original list. Otherwise a town matches
            // when its name or its id contains the constraint, ignoring case. For example, "su"
            // matches a town named "Surat" because "SURAT" contains "SU".
            if(constraint != null && constraint.length()>0){
                List<Model_enquiry> filterList=new ArrayList<Model_enquiry>();
                for(int i=0;i<mStringFilterList.size();i++){

                    if((mStringFilterList.get(i).getTownname().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) || (mStringFilterList.get(i).getTownid().toUpperCase())
                            .contains(constraint.toString().toUpperCase())){
                        String townname = mStringFilterList.get(i).getTownname();
                        String townid = mStringFilterList.get(i).getTownid();
                        // Matches are added as new Model_enquiry objects built from the id and
                        // name, not as the original entries.
                        filterList.add( new Model_enquiry(townid,townname));
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            groupList=(ArrayList<Model_enquiry>) results.values;
            notifyDataSetChanged();
        }
    }
}
