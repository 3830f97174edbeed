/*
 * Stand-in for the SearchableSpinner library, which no registry here serves: only the members this
 * app calls. It shows the chosen item, or the header when none is chosen; a tap opens the adapter's
 * items as a pick list. Position 0 is the header and the items follow, so list index = position - 1.
 */
package gr.escsoft.michaelprimez.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

public class SearchableSpinner extends TextView {

    private static final String HEADER = "Select";
    private ListAdapter adapter;
    private OnItemSelectedListener listener;
    private int selectedPosition;
    private AlertDialog pickList;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(HEADER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPickList();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 0 clears the choice.
     */
    public void setSelectedItem(int position) {
        selectedPosition = position;
        setText(position > 0 ? String.valueOf(adapter.getItem(position - 1)) : HEADER);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The pick list opens as its own dialog, so a touch on the screen behind it is never inside
     * its search box.
     */
    public boolean isInsideSearchEditText(MotionEvent event) {
        return false;
    }

    /**
     * Closes the pick list when it is open.
     */
    public void hideEdit() {
        if (pickList != null) {
            pickList.dismiss();
        }
    }

    private void openPickList() {
        if (adapter == null) {
            return;
        }
        pickList = new AlertDialog.Builder(getContext())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectedItem(which + 1);
                        if (listener != null) {
                            listener.onItemSelected(SearchableSpinner.this, which + 1, adapter.getItemId(which));
                        }
                    }
                })
                .show();
    }
}
