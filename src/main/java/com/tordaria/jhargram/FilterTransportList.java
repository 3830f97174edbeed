/*
 * Filters the rows of a TransAdapter by a case-insensitive substring search. performFiltering
 * checks six fields of each TransGetSet in the list it was given. publishResults swaps the result
 * into the adapter's dataSet and redraws the list. The filter never changes its own list, so
 * clearing the search brings back every row.
 */
package com.tordaria.jhargram;

import android.widget.Filter;

import java.util.ArrayList;

public class FilterTransportList extends Filter {

    TransAdapter adapter;
    ArrayList<TransGetSet> filterList;

    public FilterTransportList(ArrayList<TransGetSet> filterList, TransAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // Null or empty text matches everything and returns the original list object, not a copy.
        if (constraint != null && constraint.length() > 0) {

            // Both sides are upper-cased, so "wb12" matches a vehicle number "WB12AB". Each of the
            // six getters must return non-null.
            constraint = constraint.toString().toUpperCase();
            ArrayList<TransGetSet> filteredData = new ArrayList<>();
            for (int i = 0; i < filterList.size(); i++) {

                // A row is added once if any of its six fields matches, and rows keep their list
                // order.
                if (filterList.get(i).getSblck().toUpperCase().contains(constraint) || filterList.get(i).getVno().toUpperCase().contains(constraint) || filterList.get(i).getLeese_nm().toUpperCase().contains(constraint) || filterList.get(i).getMob().toUpperCase().contains(constraint) || filterList.get(i).getCono().toUpperCase().contains(constraint) || filterList.get(i).getDrvnm().toUpperCase().contains(constraint)) {
                    filteredData.add(filterList.get(i));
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

        // Runs on the UI thread and replaces the adapter's list reference rather than copying rows
        // into it.
        adapter.dataSet = (ArrayList<TransGetSet>) results.values;
        adapter.notifyDataSetChanged();
    }
}
