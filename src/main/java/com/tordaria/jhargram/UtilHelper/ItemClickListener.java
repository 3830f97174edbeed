package com.tordaria.jhargram.UtilHelper;

import android.view.View;

/**
 * Called by a list row's holder when the row is tapped.
 */
public interface ItemClickListener {
    void onItemClick(View view, int pos);
}
