/*
 * Robolectric tests for recording a transport. filledEntry signs in, opens TransEntry, waits for
 * its pick lists, and then chooses a sand block, a state and a district, a quantity, and fills
 * every text field. The tests submit that entry and read the server's dialog, watch the time field
 * tick and then stop once the screen is destroyed, and check the mandatory-field dialog when no
 * quantity is chosen.
 */
package com.tordaria.jhargram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Record a transport.
 */
public class TransEntryTest extends JobTestBase {

    /**
     * Opens TransEntry from Dashboard, waits for its pick lists and fills every field.
     */
    static TransEntry filledEntry(String mob, String password, String vehicle, String challan) throws Exception {
        TransEntry screen = open(signIn(mob, password), R.id.transEntryBtn, TransEntry.class);
        // The pick lists load after the screen opens: two states, at least one sand block and four
        // quantity choices.
        waitFor("the pick lists", () -> screen.stateName.size() == 2 && screen.sblkName.size() > 0 && screen.qtyName.size() == 4);
        pick(screen, R.id.sbank, 0);
        pick(screen, R.id.st, 0);
        // Districts load only after a state is picked, so this second wait is needed before
        // picking one.
        waitFor("the districts", () -> screen.distName.size() == 2);
        pick(screen, R.id.dist, 1);
        ((Spinner) screen.findViewById(R.id.qty)).setSelection(2);
        type(screen, R.id.vno, vehicle);
        type(screen, R.id.cono, challan);
        type(screen, R.id.co_book, "B-12");
        type(screen, R.id.drv_nm, "Bablu Murmu");
        type(screen, R.id.drv_cont, "9733000011");
        type(screen, R.id.addr, "Kharagpur");
        return screen;
    }

    /**
     * Clicking the spinner is expected to open an alert dialog of its items, and clickOnItem picks
     * one by index.
     */
    static void pick(TransEntry screen, int spinner, int item) {
        screen.findViewById(spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void wholeEntryIsPostedAndOkClosesTheScreen() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Sets the default zone so that local time reads 15 o'clock. For example, at 09:40 UTC the
        // offset is 15 - 9 = +6, so GMT+6 shows 15:40.
        int afternoon = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", afternoon)));
        TransEntry screen;
        try {
            screen = filledEntry("9800000001", "sand@101", "WB51AA1234", "C-1001");
            // The time field reads date, a space, then time, so the second part's first two
            // characters are the 24-hour hour.
            String hour = text(screen.getWindow().getDecorView(), R.id.dt).split(" ")[1].substring(0, 2);
            assertTrue("an afternoon time reads " + hour, Integer.parseInt(hour) >= 15);
        } finally {
            // The default zone is restored even if the entry fails, so that later tests keep the
            // machine's own zone.
            TimeZone.setDefault(zone);
        }
        // The field shows the spaced form of the number, while the screen's vno field keeps it
        // unspaced.
        assertEquals("WB 51 AA 1234", text(screen.getWindow().getDecorView(), R.id.vno));
        assertEquals("WB51AA1234", screen.vno);
        assertEquals("Ravi Mahato(12-A)", text(screen.getWindow().getDecorView(), R.id.sbank));
        assertEquals("Paschim Medinipur", text(screen.getWindow().getDecorView(), R.id.dist));

        String time = text(screen.getWindow().getDecorView(), R.id.dt);
        // Waiting over a second and then running the main looper's pending work must change the
        // time shown.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("the time field ticks", time, text(screen.getWindow().getDecorView(), R.id.dt));

        screen.findViewById(R.id.subBtn).performClick();
        // Other dialogs were opened earlier, so the wait also checks for the server reply's
        // "Transport Entry" title.
        waitFor("the server's message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Transport Entry".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("Transport details saved, challan no C-1001", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertFalse(screen.isFinishing());
        tap("Ok");
        assertTrue(screen.isFinishing());

        // `shown` is destroyed through its controller, and the time field must then stop changing.
        shown.pause().stop().destroy();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        time = text(screen.getWindow().getDecorView(), R.id.dt);
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the clock stops with the screen", time, text(screen.getWindow().getDecorView(), R.id.dt));
    }

    @Test
    public void unchosenQuantityGivesTheMandatoryFieldDialog() throws Exception {
        TransEntry screen = filledEntry("9800000001", "sand@101", "WB51AA1234", "C-1002");
        ((Spinner) screen.findViewById(R.id.qty)).setSelection(0);
        screen.findViewById(R.id.subBtn).performClick();
        assertEquals("Please fill all mandatory field and try again", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
