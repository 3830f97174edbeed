/*
 * Stand-in for Android's launcher: the start example (README). It starts the sand portal
 * stand-in, points the app at it, and opens the manifest's MAIN/LAUNCHER activity under
 * Robolectric as a launcher would, then prints which screen shows. It is run through JUnit only
 * because Robolectric's sandbox is entered that way; it checks nothing.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sandportal.SandPortal;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        System.setProperty("jhargram.root_url", SandPortal.start(0).rootUrl());
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("The app shows " + activity.getClass().getSimpleName() + " (" + launch.getComponent().flattenToShortString()
                + ", the launcher activity), against " + System.getProperty("jhargram.root_url"));
    }
}
