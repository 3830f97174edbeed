/*
 * Shows the home grid of seven buttons, all handled by one click listener. The order screens
 * ActivityMaps, ListView, TransList and TransEntry are opened through openWithUser, which adds the
 * stored username as the "unm" extra. The report and password screens open with no extras.
 */
package com.tordaria.jhargram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.tordaria.jhargram.UtilHelper.DBController;

/**
 * Opens each screen of the app; the ones that read "unm" get the stored username.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built before onCreate; DBController only names the database here and opens it on first
     * query.
     */
    DBController controller = new DBController(this);

    //Controls
    Button transEntryBtn, transListBtn, listViewBtn, mapBtn, reportBtn, reportEntryBtn, changePasswordBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The buttons must be found before onClickElements attaches listeners to them, or those
        // calls throw NullPointerException.
        initElements();
        onClickElements();
    }

    private void initElements() {
        transEntryBtn = findViewById(R.id.transEntryBtn);
        transListBtn = findViewById(R.id.transListBtn);
        listViewBtn = findViewById(R.id.listViewBtn);
        mapBtn = findViewById(R.id.mapBtn);
        reportBtn = findViewById(R.id.reportBtn);
        reportEntryBtn = findViewById(R.id.reportEntryBtn);
        changePasswordBtn = findViewById(R.id.changePasswordBtn);
    }

    private void onClickElements() {
        transEntryBtn.setOnClickListener(this);
        transListBtn.setOnClickListener(this);
        listViewBtn.setOnClickListener(this);
        mapBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        reportEntryBtn.setOnClickListener(this);
        changePasswordBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity against the fields set in initElements, so a view from another
        // layout never matches.
        if (v == transEntryBtn) {
            openWithUser(TransEntry.class);
        } else if (v == transListBtn) {
            openWithUser(TransList.class);
        } else if (v == listViewBtn) {
            openWithUser(ListView.class);
        } else if (v == mapBtn) {
            openWithUser(ActivityMaps.class);
        } else if (v == reportBtn) {
            // ReportView, ReportEntry and ActivityChangePassword get no "unm" extra.
            startActivity(new Intent(this, ReportView.class));
        } else if (v == reportEntryBtn) {
            startActivity(new Intent(this, ReportEntry.class));
        } else if (v == changePasswordBtn) {
            startActivity(new Intent(this, ActivityChangePassword.class));
        }
    }

    private void openWithUser(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // The username is read from the database at each tap, so a user stored after this screen
        // opened is still sent. When no user row exists, the extra is null.
        intent.putExtra("unm", controller.getPersonUsername());
        startActivity(intent);
    }
}
