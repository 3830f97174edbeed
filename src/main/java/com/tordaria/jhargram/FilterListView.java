package com.tordaria.jhargram;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Narrows AdapterListView's rows to those where any of six text fields contains the query; the
 * twin of FilterTransportList.
 */
public class FilterListView extends Filter {

    AdapterListView adapter;
    ArrayList<GetSetListView> filterList;

    public FilterListView(ArrayList<GetSetListView> filterList, AdapterListView adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query restores the full list.
        if (constraint != null && constraint.length() > 0) {

            // Both sides are uppercased, so matching ignores case.
            constraint = constraint.toString().toUpperCase();
            ArrayList<GetSetListView> filteredData = new ArrayList<>();
            for (int i = 0; i < filterList.size(); i++) {
                GetSetListView item = filterList.get(i);
                if (item.getRivernm().toUpperCase().contains(constraint) || item.getSbno().toUpperCase().contains(constraint) || item.getSbno2().toUpperCase().contains(constraint) || item.getLesseenm().toUpperCase().contains(constraint) || item.getBlock().toUpperCase().contains(constraint) || item.getMouza().toUpperCase().contains(constraint)) {
                    filteredData.add(item);
                }
            }
            results.count = filteredData.size();
            results.values = filteredData;
        } else {
            results.count = filterList.size();
            results.values = filterList;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Only the adapter's itemList is replaced. filterList keeps the full list, so each new
        // query searches every row again.
        adapter.itemList = (ArrayList<GetSetListView>) results.values;
        adapter.notifyDataSetChanged();
    }
}
