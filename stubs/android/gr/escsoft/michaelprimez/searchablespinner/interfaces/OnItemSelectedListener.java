/*
 * Stand-in for the SearchableSpinner library, which no registry here serves: told when the user
 * picks an item. Position 0 is the unselected header, so the list's items start at 1.
 */
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, int position, long id);

    void onNothingSelected();
}
