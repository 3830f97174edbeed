/*
 * Robolectric tests of the sand-block list. The first test walks the screen as a user would: it
 * reads the rows, narrows them by search, closes the search with back and opens a row's details
 * dialog. It then checks that navigate starts Google Maps only once that package is installed,
 * closes the dialog, reloads, and leaves with back. The second test checks that navigating to a
 * block without points shows a toast and starts nothing. The third drives AdapterListView's filter
 * directly with a table of queries.
 */
package com.tordaria.jhargram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sand block list.
 */
public class ListViewTest extends JobTestBase {

    @Test
    public void blocksShowFilterOpenDetailsAndNavigate() throws Exception {
        ListView screen = open(signIn("9800000001", "sand@101"), R.id.listViewBtn, ListView.class);
        RecyclerView list = screen.findViewById(R.id.recyclerProject);
        // Also waits for children to be laid out, or getChildAt(0) below would be null.
        waitFor("the blocks", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("Subarnarekha", text(list.getChildAt(0), R.id.h1));
        assertEquals("(12-A)", text(list.getChildAt(0), R.id.h2));
        assertEquals("Ravi Mahato", text(list.getChildAt(0), R.id.name));

        screen.findViewById(R.id.searchBtn).performClick();
        ((EditText) ((ViewGroup) screen.findViewById(R.id.search_view)).getChildAt(0)).setText("kangsa");
        // "kangsa" matches only the Kangsabati row, ignoring case.
        waitFor("the search", () -> list.getAdapter().getItemCount() == 1 && text(list.getChildAt(0), R.id.h1).equals("Kangsabati"));
        // The first back must close the search and restore both rows, not finish the screen.
        screen.onBackPressed();
        assertFalse("back closes the search first", screen.isFinishing());
        waitFor("the whole list", () -> list.getAdapter().getItemCount() == 2 && text(list.getChildAt(0), R.id.h1).equals("Subarnarekha"));

        list.getChildAt(0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("12-A", text(details.getWindow().getDecorView(), R.id.title));
        assertEquals("Kultikri", text(details.getWindow().getDecorView(), R.id.mouza2));
        assertEquals("D-88", text(details.getWindow().getDecorView(), R.id.deed_no));

        details.findViewById(R.id.navigateBtn).performClick();
        // Without the maps app installed, navigate shows this toast and starts nothing.
        assertEquals("Google Map not installed, to use this feature please install Google Maps.", ShadowToast.getTextOfLatestToast());
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Registers the maps package so that the second tap passes the installed check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        details.findViewById(R.id.navigateBtn).performClick();
        Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
        // daddr holds "latitude,longitude", which must equal the marker centre used in
        // ActivityMapsTest.
        String[] centre = Uri.parse(directions.getDataString()).getQueryParameter("daddr").split(",");
        assertEquals(22.42, Double.parseDouble(centre[0]), 1e-9);
        assertEquals(86.93, Double.parseDouble(centre[1]), 1e-9);

        details.findViewById(R.id.closeBtn).performClick();
        assertFalse(details.isShowing());
        screen.findViewById(R.id.reloadBtn).performClick();
        // Reload must bring the same two rows back.
        waitFor("the reload", () -> list.getAdapter().getItemCount() == 2);
        screen.onBackPressed();
        // With no search open, back finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void navigateToABlockWithoutPointsIsReported() throws Exception {
        ListView screen = open(signIn("9800000002", "sand@102"), R.id.listViewBtn, ListView.class);
        RecyclerView list = screen.findViewById(R.id.recyclerProject);
        waitFor("the blocks", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.navigateBtn).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The bad block must not start any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void filterMatchesShownTextsCaseAsideAndEmptyGivesAllBack() throws Exception {
        // Two rows that differ in all six searched fields.
        ArrayList<GetSetListView> blocks = new ArrayList<>(Arrays.asList(block("Dulung", "5", "C", "Sima Soren", "Jamboni", "Parihati"),
                block("Kangsabati", "31", "B", "Ravi Mahato", "Binpur", "Dharampur")));
        AdapterListView adapter = new AdapterListView(RuntimeEnvironment.getApplication(), blocks);
        // In each row, the first entry is the query and the rest are the river names expected
        // back. A one-entry row expects no match, except "" which expects every row. For example,
        // "c" finds only Dulung through its sbno2 "C", since no Kangsabati field contains a c.
        String[][] queries = {{"dulUNG", "Dulung"}, {"31", "Kangsabati"}, {"c", "Dulung"}, {"soren", "Dulung"}, {"binp", "Kangsabati"},
                {"PARI", "Dulung"}, {"Subarnarekha"}, {""}};
        for (String[] query : queries) {
            boolean[] done = {false};
            // Filtering runs off the main thread and publishes through the main looper; the
            // listener sets done once results are published.
            adapter.getFilter().filter(query[0], count -> done[0] = true);
            waitFor("the filter " + query[0], () -> done[0]);
            // Expected count: 2 for the empty query, otherwise the number of expected names.
            // {"31", "Kangsabati"} gives 1, and {"Subarnarekha"} gives 0.
            assertEquals(query[0], query[0].isEmpty() ? 2 : query.length - 1, adapter.getItemCount());
            if (query.length > 1) {
                assertEquals(query[1], AdapterListView.itemList.get(0).getRivernm());
            }
        }
    }

    /**
     * Sets only the six fields that FilterListView reads.
     */
    static GetSetListView block(String river, String sbno, String sbno2, String lessee, String block, String mouza) {
        GetSetListView b = new GetSetListView();
        b.setRivernm(river);
        b.setSbno(sbno);
        b.setSbno2(sbno2);
        b.setLesseenm(lessee);
        b.setBlock(block);
        b.setMouza(mouza);
        return b;
    }
}
