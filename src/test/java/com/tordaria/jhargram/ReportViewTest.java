/*
 * Robolectric tests for the report screen and the letter printed from it. They sign in, set the
 * report's date range through two date pickers, wait for the letter list to load, and then print a
 * letter into ActivityViewReport. There they check the web view's link, saving the PDF to the
 * phone, and sharing it on WhatsApp behind the storage permission request. pickDate, reports and
 * letter build on one another, so each later test reaches the letter screen by the same steps. The
 * FileProvider cache is cleared before each test.
 */
package com.tordaria.jhargram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.karumi.dexter.DexterActivity;
import com.tordaria.jhargram.UtilHelper.UrlConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;
import java.util.Scanner;

/**
 * Reports and the report letter.
 */
public class ReportViewTest extends JobTestBase {

    /**
     * Robolectric gives each test a new external storage folder, while FileProvider keeps the
     * first one it saw for the life of the process, as it may on a device.
     */
    @Before
    public void forgetOldStorageRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Clicking a date field must leave a DatePickerDialog as the latest dialog. updateDate only
     * moves the picker, so the positive button is needed to hand the date back to the screen. The
     * month is zero-based, as in Calendar, so Calendar.NOVEMBER is 10.
     */
    static void pickDate(ReportView screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Signs in as the first user and opens the report screen from the dashboard. It narrows the
     * range to November 2026, which holds exactly one letter.
     */
    static ReportView reports() throws Exception {
        ReportView screen = open(signIn("9800000001", "sand@101"), R.id.reportBtn, ReportView.class);
        RecyclerView list = screen.findViewById(R.id.recyclerProject);
        pickDate(screen, R.id.fdt, 2026, Calendar.NOVEMBER, 1);
        pickDate(screen, R.id.tdt, 2026, Calendar.NOVEMBER, 30);
        // Both counts are checked because the adapter can hold the row before the RecyclerView
        // lays it out, and letter reads the laid-out child.
        waitFor("November's letters", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        return screen;
    }

    /**
     * Prints November's letter from the report list.
     */
    static ActivityViewReport letter() throws Exception {
        RecyclerView list = reports().findViewById(R.id.recyclerProject);
        // Row 0 is November's only letter, and its print button opens the letter screen.
        list.getChildAt(0).findViewById(R.id.printBtn).performClick();
        return next(ActivityViewReport.class);
    }

    /**
     * Checks the default range, an empty range, a widened range and a reload, then the print link
     * of the first letter.
     */
    @Test
    public void lettersOfTheDateRangeShowAndAPickedDateReloads() throws Exception {
        Calendar today = Calendar.getInstance();
        ReportView screen = open(signIn("9800000001", "sand@101"), R.id.reportBtn, ReportView.class);
        // The fields show day-month-year with no zero padding, and MONTH is zero-based, hence the
        // +1. On 7 March 2026, for example, the from field reads "1-3-2026" and the to field reads
        // "7-3-2026".
        String month = "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR);
        assertEquals("1" + month, text(screen.getWindow().getDecorView(), R.id.fdt));
        assertEquals(today.get(Calendar.DATE) + month, text(screen.getWindow().getDecorView(), R.id.tdt));

        RecyclerView list = screen.findViewById(R.id.recyclerProject);
        // January 2026 has no letters, so the screen must show its noData view rather than rows.
        pickDate(screen, R.id.fdt, 2026, Calendar.JANUARY, 1);
        pickDate(screen, R.id.tdt, 2026, Calendar.JANUARY, 31);
        waitFor("no letters", () -> screen.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        // Moving only the end date to 31 December reloads the list with both of the year's
        // letters, and memo 451/SB comes first.
        pickDate(screen, R.id.tdt, 2026, Calendar.DECEMBER, 31);
        waitFor("the year's letters", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("451/SB", text(list.getChildAt(0), R.id.memo));
        assertEquals("14000", text(list.getChildAt(0), R.id.royalty));
        assertEquals("12-A", text(list.getChildAt(0), R.id.sandblock));
        // A reload keeps the chosen range, so the count stays at two.
        screen.findViewById(R.id.reloadBtn).performClick();
        waitFor("the reload", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);

        list.getChildAt(0).findViewById(R.id.printBtn).performClick();
        ActivityViewReport report = next(ActivityViewReport.class);
        assertEquals("Memo No: 451/SB", text(report.getWindow().getDecorView(), R.id.title));
        // The web view's link is the print endpoint with the letter's generated id, G451, as the
        // genid query.
        String link = shadowOf(report.webview).getLastLoadedUrl();
        assertEquals(UrlConstants.URL_PRINT_REPORT + "?genid=G451", link);
        // The link is fetched for real. A Scanner split on "\A" returns the whole stream as one
        // token, so the check sees the full page.
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Memo No: 451/SB"));
        }
    }

    @Test
    public void saveToPhoneWritesThePdfAndOffersToOpenIt() throws Exception {
        ActivityViewReport report = letter();
        // Granting both storage permissions first lets the download button go straight to its menu
        // instead of the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.downloadBtn).performClick();
        tap("Save to Phone");
        // "Save to Phone" writes savedFileName plus ".pdf" under the public /Niriskhan/pdf/
        // folder, and the check only reads the "%PDF" header.
        File pdf = new File(Environment.getExternalStoragePublicDirectory("/Niriskhan/pdf/"), report.savedFileName + ".pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").startsWith("%PDF"));
        // Answering "Yes" to the open prompt starts an ACTION_VIEW intent typed application/pdf.
        // Its URI ends in the saved file's name.
        tap("Yes");
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(pdf.getName(), Uri.parse(viewer.getDataString()).getLastPathSegment());
    }

    @Test
    public void shareNeedsWhatsAppAndTheStoragePermissions() throws Exception {
        // No permission is granted here, so the download button goes through Dexter. Dexter starts
        // its own activity, which asks the system for the permissions.
        ActivityViewReport report = letter();
        report.findViewById(R.id.downloadBtn).performClick();
        DexterActivity dexter = next(DexterActivity.class);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // One result is passed for each of the two permissions asked, and denying both must end in
        // the storage toast.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow storage permissions", ShadowToast.getTextOfLatestToast());

        // Granting the same permissions that Dexter asked for lets the second tap reach the menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        report.findViewById(R.id.downloadBtn).performClick();
        tap("Share on WhatsApp");
        // The package com.whatsapp is not installed yet, so sharing stops at a toast.
        assertEquals("WhatsApp not installed", ShadowToast.getTextOfLatestToast());

        // A bare PackageInfo with only the package name is enough to make WhatsApp count as
        // installed.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        report.findViewById(R.id.downloadBtn).performClick();
        tap("Share on WhatsApp");
        // The share is an ACTION_SEND aimed at com.whatsapp, and its EXTRA_STREAM URI points at
        // the saved PDF.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(report.savedFileName + ".pdf", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
