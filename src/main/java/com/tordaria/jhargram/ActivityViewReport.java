/*
 * Displays a report page from a link passed in the intent, with its title in the header, and lets
 * the user save it as a PDF or share it. The download button first asks Dexter for both storage
 * permissions, then checks connectivity, then offers Save, Share on WhatsApp or Cancel. Both jobs
 * hand the WebView to PdfUtil.createWebPrintJob along with a file name under a public external
 * storage folder. The outcome returns through a callback, which dismisses the HUD and then opens
 * or shares the file. MyWebViewClient keeps every navigation inside the WebView and swaps it with
 * a progress bar while a page loads.
 */
package com.tordaria.jhargram;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tordaria.jhargram.UtilHelper.Connectivity;
import com.tordaria.jhargram.UtilHelper.PdfUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.List;

public class ActivityViewReport extends AppCompatActivity implements View.OnClickListener {
    WebView webview;
    ImageButton backBtn, downloadBtn;
    ProgressBar progressBar;
    /**
     * Fixed when the activity object is created, so every save or share from one instance uses the
     * same name: output_ followed by that creation time in milliseconds, plus .pdf.
     */
    String savedFileName = "output_"+ System.currentTimeMillis();
    private KProgressHUD hud;
    String stitle, link;
    TextView title;
    /**
     * Passed to getExternalStoragePublicDirectory, which resolves it under the root of shared
     * external storage.
     */
    final String STORAGE_LOCATION_PATH = "/Niriskhan/pdf/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);
        // Without extras the exception is caught and both values stay null.
        try {
            stitle = getIntent().getExtras().getString("title");
            link = getIntent().getExtras().getString("link");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        initElements();
        onClickElements();
    }

    /**
     * JavaScript is turned on for the loaded page, and the lint warning about it is silenced here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initElements(){
        hud = KProgressHUD.create(this)
                .setLabel("Please Wait")
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
        backBtn = findViewById(R.id.backBtn);
        downloadBtn = findViewById(R.id.downloadBtn);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        title = findViewById(R.id.title);
        // stitle and link must be filled before this runs, which is why onCreate reads the extras
        // first.
        title.setText(stitle);
        // The client is set before loadUrl, so the first page already gets the progress-bar swap.
        webview.setWebViewClient(new MyWebViewClient(webview,progressBar));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(true);
        // Wide viewport together with overview mode lays the page out at its full width, then
        // zooms out to fit the screen.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.loadUrl(link);
    }
    private void onClickElements(){
        backBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn){
            onBackPressed();
        }
        if(v == downloadBtn){
            // Permissions, then network, then the choice dialog: each step runs only if the one
            // before it passed.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        if(Connectivity.isConnected(ActivityViewReport.this)){
                            AlertView alert = new AlertView("Save & Share Notice", "Choose your option", AlertStyle.DIALOG);
                            alert.addAction(new AlertAction("Save to Phone", AlertActionStyle.POSITIVE, new AlertActionListener() {
                                @Override
                                public void onActionClick(AlertAction action) {
                                    // PDF jobs run only on API 21 and up. This gate is why both
                                    // job methods suppress the NewApi warning.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        saveToPhoneJob(webview);
                                    }else{
                                        Toast.makeText(ActivityViewReport.this, "Sorry your android version is not supported for this feature", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }));
                            alert.addAction(new AlertAction("Share on WhatsApp", AlertActionStyle.POSITIVE, new AlertActionListener() {
                                @Override
                                public void onActionClick(AlertAction action) {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        shareOnWhatsAppJob(webview);
                                    }else{
                                        Toast.makeText(ActivityViewReport.this, "Sorry your android version is not supported for this feature", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }));
                            alert.addAction(new AlertAction("Cancel", AlertActionStyle.DEFAULT, new AlertActionListener() {
                                @Override
                                public void onActionClick(AlertAction action) {

                                }
                            }));
                            alert.show(ActivityViewReport.this);
                        }else{
                            Toast.makeText(ActivityViewReport.this, "No Network Found!", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(ActivityViewReport.this, "Please allow storage permissions", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Shows no explanation and lets the system permission dialog appear again.
                    token.continuePermissionRequest();
                }
            }).onSameThread().check();
        }
    }

    @SuppressLint("NewApi")
    private void saveToPhoneJob(WebView webView) {
        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(STORAGE_LOCATION_PATH);
            final String fileName = savedFileName + ".pdf";

            hud.show();
            PdfUtil.createWebPrintJob(this, webView, downloadDir, fileName, new PdfUtil.Callback() {
                @Override
                public void success(String path) {
                    hud.dismiss();
                    // The saved path comes from the callback, and the user is asked whether to
                    // open the file.
                    PdfUtil.openPdfFile(ActivityViewReport.this, "Successfully Saved", "Do you want to open the file?", path);
                }

                @Override
                public void failure() {
                    hud.dismiss();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Something Wrong Happened, Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("NewApi")
    private void shareOnWhatsAppJob(WebView webView) {
        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(STORAGE_LOCATION_PATH);
            final String fileName = savedFileName + ".pdf";

            hud.show();
            PdfUtil.createWebPrintJob(this, webView, downloadDir, fileName, new PdfUtil.Callback() {
                @Override
                public void success(String path) {
                    hud.dismiss();
                    PdfUtil.whatsAppShare(ActivityViewReport.this, path);
                }

                @Override
                public void failure() {
                    hud.dismiss();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Something Wrong Happened, Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Holds the layout's WebView and progress bar, passed in from initElements, for swapping
         * visibility.
         */
        WebView webView;
        ProgressBar progressBar;
        public MyWebViewClient(WebView webView, ProgressBar progressBar) {
            this.webView = webView;
            this.progressBar = progressBar;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView. Returning true tells the WebView that the URL
            // has been handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The page is hidden and the bar shown while loading, and onPageFinished reverses
            // both.
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
