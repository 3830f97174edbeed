/*
 * Base for the Robolectric tests. The static block starts SandPortal once per JVM and stores its
 * root URL in the "jhargram.root_url" system property. Helpers drive the app as a user would:
 * signIn fills and submits Login, waits until it finishes and opens the Dashboard it started. open
 * taps a dashboard button and opens the screen it started. waitFor idles the main looper until a
 * condition holds, and tap and withText find a dialog's button by its text.
 */
package com.tordaria.jhargram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import sandportal.SandPortal;

/**
 * Starts the sand portal stand-in once and points the app at it before any test loads
 * UrlConstants; helpers to act on the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    static {
        // Runs when the first subclass loads, before any test body.
        try {
            System.setProperty("jhargram.root_url", SandPortal.start(0).rootUrl());
        } catch (Exception e) {
            // Rethrown as an unchecked exception so that class loading fails and every test errors
            // out.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Volley answers on the main looper: idles it until the condition holds.
     */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Ten-second deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked right after idling, so replies already posted to the main looper are
            // delivered before the condition is tested.
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            // The pause gives Volley's worker threads time to finish before the next idle.
            Thread.sleep(20);
        }
    }

    /**
     * The screen that next opened last, to pause, stop and destroy it as Android would.
     */
    static ActivityController<?> shown;

    /**
     * Opens the screen that the app started last, as Android would.
     */
    static <T extends Activity> T next(Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent off Robolectric's started-activity queue; null when nothing was
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup drives the new activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown = controller;
        return controller.get();
    }

    static Dashboard signIn(String mob, String password) throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.userName, mob);
        type(login, R.id.pass, password);
        login.findViewById(R.id.loginBtn).performClick();
        // Login finishing is the sign-in signal; a wrong password would time out here.
        waitFor("sign-in", login::isFinishing);
        return next(Dashboard.class);
    }

    static <T extends Activity> T open(Dashboard dashboard, int button, Class<T> screen) {
        dashboard.findViewById(button).performClick();
        // The button's click must start exactly the screen expected, or next fails its assertions.
        return next(screen);
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the button with that text in the dialog shown last.
     */
    static void tap(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Searches from the dialog window's decor view, so buttons anywhere in its layout are
        // found.
        View found = withText(dialog.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, found);
        found.performClick();
    }

    static View withText(View view, String text) {
        // Matches on the exact full text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search in child order, so the first matching view wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
