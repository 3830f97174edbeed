/*
 * Part of the host stand-in: Robolectric's Environment resolves a public directory type with
 * Path.resolve, so an absolute type such as "/Niriskhan/pdf/" lands at the machine's root. Android
 * uses new File(external storage, type), which keeps it inside external storage; this Robolectric
 * shadow, loaded by the tests and the start example through robolectric.properties, does the same.
 */
package hostshadows;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(Environment.class)
public class ShadowExternalStorage extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
