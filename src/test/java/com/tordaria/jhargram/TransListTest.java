/*
 * Robolectric tests for the transport list. record saves two entries as the second user through
 * TransEntry's filled form. The list then opens with both rows, passes a tapped row to the
 * adapter's listener, and narrows through the search box. The search matches the vehicle digits,
 * the challan and the driver's name regardless of case, and pressing back brings the full list
 * back. vehicleFormatter is also checked on its own.
 */
package com.tordaria.jhargram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Transport list: the entries recorded through TransEntry, narrowed from the search box.
 */
public class TransListTest extends JobTestBase {

    /**
     * Replaces filledEntry's driver name so each entry can be found by name. It waits for the
     * reply that ends with this entry's challan, so the earlier entry's dialog is not mistaken for
     * it.
     */
    static void record(String vehicle, String challan, String driver) throws Exception {
        TransEntry entry = TransEntryTest.filledEntry("9800000002", "sand@102", vehicle, challan);
        type(entry, R.id.drv_nm, driver);
        entry.findViewById(R.id.subBtn).performClick();
        waitFor("the entry", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith(challan));
        tap("Ok");
    }

    @Test
    public void recordedEntriesShowAndTheSearchKeepsTheMatches() throws Exception {
        record("WB52AB4321", "C-2001", "Bablu Murmu");
        record("JH05C7788", "C-2002", "Tapan Sing");
        TransList screen = open(signIn("9800000002", "sand@102"), R.id.transListBtn, TransList.class);
        RecyclerView list = screen.findViewById(R.id.recyclerProject);
        waitFor("the entries", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("WB 52 AB 4321", text(list.getChildAt(0), R.id.vno));
        assertEquals("Co No: C-2001", text(list.getChildAt(0), R.id.cono));
        // Both entries come from filledEntry, so they share the second user's first sand block,
        // quantity item 2 and the chosen district.
        assertEquals("5-C", text(list.getChildAt(0), R.id.sblck));
        assertEquals("200 CFT", text(list.getChildAt(0), R.id.qty));
        assertEquals("Paschim Medinipur", text(list.getChildAt(0), R.id.dist));
        // A one-element array lets the lambda record the tapped position.
        int[] tapped = {-1};
        screen.adapter.setClickListener((row, position) -> tapped[0] = position);
        list.getChildAt(0).performClick();
        assertEquals("a tapped row reaches the adapter's listener", 0, tapped[0]);

        screen.findViewById(R.id.searchBtn).performClick();
        // The search button opens the search view, whose first child is the text box.
        EditText search = (EditText) ((ViewGroup) screen.findViewById(R.id.search_view)).getChildAt(0);
        // Each pair is a query and the one vehicle it must leave. "c-2001" and "TAPAN" show that
        // case does not matter.
        String[][] queries = {{"7788", "JH 05 C 7788"}, {"c-2001", "WB 52 AB 4321"}, {"TAPAN", "JH 05 C 7788"}};
        for (String[] query : queries) {
            search.setText(query[0]);
            waitFor("the search " + query[0], () -> list.getAdapter().getItemCount() == 1 && text(list.getChildAt(0), R.id.vno).equals(query[1]));
        }
        // Back leaves the search, so the list returns to both entries.
        screen.onBackPressed();
        waitFor("the whole list", () -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * The number splits into state letters, district digits, any series letters and the last four
     * digits, with a space between groups. "WB511234" has no series letters and gives "WB 51 1234"
     * with single spaces.
     */
    @Test
    public void vehicleFormatterSpacesEachGroup() {
        assertEquals("WB 51 AA 1234", TransAdapter.vehicleFormatter("WB51AA1234"));
        assertEquals("WB 51 A 1234", TransAdapter.vehicleFormatter("WB51A1234"));
        assertEquals("WB 51 ABC 1234", TransAdapter.vehicleFormatter("WB51ABC1234"));
        assertEquals("WB 51 1234", TransAdapter.vehicleFormatter("WB511234"));
    }
}
