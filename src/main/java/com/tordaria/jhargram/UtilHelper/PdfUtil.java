/*
 * Renders a WebView onto one A4 page, writes it into the given folder and reports the outcome
 * through Callback. The absolute path passed to success is what openPdfFile and whatsAppShare
 * take. Both turn that path into a FileProvider content URI and grant the receiving app read
 * access.
 */
package com.tordaria.jhargram.UtilHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Toast;

import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a WebView shows as a one-page PDF and hands the file to a viewer or to WhatsApp.
 */
public class PdfUtil {

    /**
     * A4 in PostScript points.
     */
    private static final int PAGE_WIDTH = 595, PAGE_HEIGHT = 842;

    /**
     * success gets the path after the file is written and closed. failure follows a folder that
     * can't be made or an IOException.
     */
    public interface Callback {
        void success(String path);

        void failure();
    }

    /**
     * Draws the WebView, scaled to the page width, into dir/fileName; dir is made when missing.
     */
    public static void createWebPrintJob(Activity activity, WebView webView, File dir, String fileName, Callback callback) {
        // A missing folder is created. A plain file of that name makes mkdirs fail, which reports
        // failure.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            callback.failure();
            return;
        }
        File file = new File(dir, fileName);
        PdfDocument document = new PdfDocument();
        try {
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create());
            // Scales the view's pixel width onto 595 points. For a 1080 px wide view the scale is
            // 595/1080 ≈ 0.551, so about 1528 px of height fit on the 842-point page and the rest
            // is cut off. A zero width skips scaling and draws at 1:1.
            if (webView.getWidth() > 0) {
                float scale = (float) PAGE_WIDTH / webView.getWidth();
                page.getCanvas().scale(scale, scale);
            }
            webView.draw(page.getCanvas());
            document.finishPage(page);
            // Closed in the inner finally before success is called, so the path reported points at
            // a complete file.
            FileOutputStream out = new FileOutputStream(file);
            try {
                document.writeTo(out);
            } finally {
                out.close();
            }
            callback.success(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            callback.failure();
        } finally {
            // Runs on every path, including failure.
            document.close();
        }
    }

    /**
     * Asks with the given words; yes opens the PDF in whatever viewer the device has.
     */
    public static void openPdfFile(final Context context, String title, String message, final String path) {
        AlertView alert = new AlertView(title, message, AlertStyle.DIALOG);
        alert.addAction(new AlertAction("Yes", AlertActionStyle.POSITIVE, new AlertActionListener() {
            @Override
            public void onActionClick(AlertAction action) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uriFor(context, path), "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // startActivity throws ActivityNotFoundException when no installed app accepts
                // application/pdf.
                context.startActivity(intent);
            }
        }));
        alert.addAction(new AlertAction("No", AlertActionStyle.DEFAULT, new AlertActionListener() {
            @Override
            public void onActionClick(AlertAction action) {
            }
        }));
        // context must be an AppCompatActivity, or this cast throws ClassCastException.
        alert.show((AppCompatActivity) context);
    }

    public static void whatsAppShare(Context context, String path) {
        try {
            // A NameNotFoundException here means WhatsApp is not installed; the user gets a toast
            // and nothing is sent.
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "WhatsApp not installed", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // setPackage limits the send to WhatsApp instead of showing a chooser.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, uriFor(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * A content URI through the manifest's FileProvider, since file URIs may not leave the app.
     */
    private static Uri uriFor(Context context, String path) {
        // The authority must match the provider declared in the manifest. FileProvider throws
        // IllegalArgumentException for a path outside the folders it is configured to share.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
