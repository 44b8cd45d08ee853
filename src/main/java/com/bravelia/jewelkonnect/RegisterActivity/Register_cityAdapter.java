/*
 * Backs a city autocomplete list: getView writes each shown city's name into android.R.id.text1 of
 * the given layout, and the filter narrows allCities to the names that contain the typed text,
 * ignoring case. The filter then swaps its result into cityList and refreshes the view. getCount,
 * getItem and getModifyList all read cityList, so after a filter they index the narrowed list, not
 * the full one.
 */
package com.bravelia.jewelkonnect.RegisterActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * City suggestions that filter by name; cityList is what is shown, allCities the full source.
 */
public class Register_cityAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final int resource;
    /**
     * Replaced by each published filter result; it starts as the very list object that allCities
     * holds.
     */
    private List<Register_cityObject> cityList;
    private final List<Register_cityObject> allCities;
    private Filter cityFilter;

    public Register_cityAdapter(Context context, int textViewResourceId, List<Register_cityObject> cities) {
        this.context = context;
        this.resource = textViewResourceId;
        this.cityList = cities;
        // Both fields refer to the one list passed in, and an empty constraint later republishes
        // that same object.
        this.allCities = cities;
    }

    @Override
    public int getCount() { return cityList.size(); }

    @Override
    public Object getItem(int position) { return cityList.get(position); }

    /**
     * The id is the position in the currently shown list, so the same city gets a different id
     * after another filter.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row if one is given and inflates the layout only when none is; the
        // layout must contain an android.R.id.text1 TextView.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(cityList.get(position).getCityname());
        return convertView;
    }

    /**
     * Returns the list now shown, so a position picked from the dropdown maps to the city at that
     * index here, not in allCities.
     */
    public List<Register_cityObject> getModifyList() {
        return cityList;
    }

    @Override
    public Filter getFilter() {
        // Built on the first call and reused afterwards, so every caller shares one Filter.
        if (cityFilter == null) {
            cityFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Register_cityObject> found = allCities;
                    // A null or empty constraint leaves found as allCities itself, which restores
                    // the full list.
                    if (constraint != null && constraint.length() > 0) {
                        found = new ArrayList<Register_cityObject>();
                        // Example: typing "pu" gives "PU"; "Pune" becomes "PUNE" and contains it,
                        // and so does "Kanpur", because the match can fall anywhere in the name.
                        String typed = constraint.toString().toUpperCase();
                        for (Register_cityObject city : allCities) {
                            if (city.getCityname().toUpperCase().contains(typed)) found.add(city);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    cityList = (List<Register_cityObject>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return cityFilter;
    }
}
