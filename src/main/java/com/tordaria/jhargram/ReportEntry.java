/*
 * Screen that only inflates the report entry layout, with no fields, listeners or network calls.
 */
package com.tordaria.jhargram;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ReportEntry extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_entry);
    }
}
