/*
 * Robolectric tests for signing in, the dashboard's buttons and changing a password. Each test
 * starts from signIn or a freshly built Login screen. Sign-in is checked through the username
 * stored in DBController, and refusals through the latest alert dialog or a field's error. The
 * change-password test uses the third user, and after the change that user's old password no
 * longer works.
 */
package com.tordaria.jhargram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tordaria.jhargram.UtilHelper.DBController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sign in, Dashboard and change password.
 */
public class SignInTest extends JobTestBase {

    /**
     * The stored username is the account's name, LS101, not the mobile number typed at sign-in.
     */
    @Test
    public void signInStoresTheUserAndOpensDashboard() throws Exception {
        Dashboard dashboard = signIn("9800000001", "sand@101");
        assertEquals("LS101", new DBController(dashboard).getPersonUsername());
    }

    /**
     * The empty fields are checked one at a time: username first, then the password once the
     * username is filled.
     */
    @Test
    public void signInRefusalsAndEmptyFields() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter username", ((EditText) login.findViewById(R.id.userName)).getError().toString());
        type(login, R.id.userName, "9800000001");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter password", ((EditText) login.findViewById(R.id.pass)).getError().toString());
        // An empty field stops the click before any request, so no alert dialog exists yet.
        assertNull("an empty field sends nothing", ShadowAlertDialog.getLatestAlertDialog());

        type(login, R.id.pass, "wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // A wrong password reaches the server, whose refusal arrives as an alert while Login stays
        // open.
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
    }

    /**
     * Walks the dashboard's seven buttons, matched by index to the screens they must start, and
     * builds each screen from the captured intent.
     */
    @Test
    public void dashboardOpensEachScreenWithTheStoredUser() throws Exception {
        Dashboard dashboard = signIn("9800000002", "sand@102");
        int[] buttons = {R.id.transEntryBtn, R.id.transListBtn, R.id.listViewBtn, R.id.mapBtn, R.id.reportBtn, R.id.reportEntryBtn, R.id.changePasswordBtn};
        Class<?>[] screens = {TransEntry.class, TransList.class, ListView.class, ActivityMaps.class, ReportView.class, ReportEntry.class, ActivityChangePassword.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first four screens, TransEntry, TransList, ListView and ActivityMaps, are
            // checked for the "unm" extra carrying the signed-in username.
            if (i < 4) {
                assertEquals("LS102", intent.getStringExtra("unm"));
            }
            // Starting each screen from the intent it was sent must not make it finish at once.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    /**
     * After a confirmed change the screen finishes, Login opens and the stored username is
     * cleared. The old password is then refused and the new one signs in.
     */
    @Test
    public void changedPasswordIsNeededForTheNextSignIn() throws Exception {
        ActivityChangePassword screen = open(signIn("9800000003", "sand@103"), R.id.changePasswordBtn, ActivityChangePassword.class);
        type(screen, R.id.oldpass, "sand@103");
        type(screen, R.id.newpass, "river#9");
        type(screen, R.id.renewpass, "river#9");
        screen.findViewById(R.id.submitBtn).performClick();
        // Submitting only raises a confirmation, so the change is sent once "Yes! Change Password"
        // is tapped.
        tap("Yes! Change Password");
        waitFor("the change", screen::isFinishing);
        next(Login.class);
        assertNull(new DBController(screen).getPersonUsername());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.userName, "9800000003");
        type(login, R.id.pass, "sand@103");
        login.findViewById(R.id.loginBtn).performClick();
        // Only the refusal is waited for here. The closing signIn then proves that the new
        // password works.
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        signIn("9800000003", "river#9");
    }

    @Test
    public void changePasswordChecksInOrderAndShowsRefusal() throws Exception {
        ActivityChangePassword screen = open(signIn("9800000001", "sand@101"), R.id.changePasswordBtn, ActivityChangePassword.class);
        // Each row holds old, new and re-entered passwords, the expected error and the id name of
        // the field that must show it. The first failing check wins, so "abc" stops at the
        // minimum-length message while "abcd" moves on to the re-entry check.
        String[][] steps = {
                {"", "", "", "Enter your old password", "oldpass"},
                {"x", "", "", "Enter your new password", "newpass"},
                {"x", "abc", "", "Minimum 6 Characters", "newpass"},
                {"x", "abcd", "", "Re enter your new password", "renewpass"},
                {"x", "abcd", "abce", "Password Mismatched", "renewpass"}};
        for (String[] step : steps) {
            type(screen, R.id.oldpass, step[0]);
            type(screen, R.id.newpass, step[1]);
            type(screen, R.id.renewpass, step[2]);
            screen.findViewById(R.id.submitBtn).performClick();
            // getIdentifier turns the id name from the table into the field's view id.
            EditText field = screen.findViewById(screen.getResources().getIdentifier(step[4], "id", screen.getPackageName()));
            assertEquals(step[3], field.getError().toString());
        }
        // With matching passwords the screen's own checks pass, and the server refuses the old
        // password "x". The screen therefore stays open.
        type(screen, R.id.renewpass, "abcd");
        screen.findViewById(R.id.submitBtn).performClick();
        tap("Yes! Change Password");
        waitFor("the refusal", () -> "Old password does not match".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(screen.isFinishing());
    }
}
