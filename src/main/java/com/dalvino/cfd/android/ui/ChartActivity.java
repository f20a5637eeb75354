/*
 * Shows a chart for one instrument, passed by id as an intent extra, and only in landscape. The
 * activity finishes itself when created in another orientation or when the orientation leaves
 * landscape. After the views are set it looks up the instrument in DataStatic, titles the screen
 * with its name and adds a ChartFragment for the same id.
 */
package com.dalvino.cfd.android.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.ui.chart.ChartFragment;
import com.dalvino.cfd.android.ui.chart.ChartFragment_;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;

@EActivity(R.layout.activity_chart)
public class ChartActivity extends CFDActivity {

    @Bean
    protected DataStatic data;
    @Extra("com.dalvino.cfd.android.instrument.id")
    protected String instrumentID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        displayHomeAsUp();

        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            // finish() only schedules the close; the rest of this method still runs.
            finish();
        }
    }

    @AfterViews
    protected void init() {

        // When the lookup finds nothing, the error is shown on the main thread and the activity
        // closes without adding a fragment.
        InstrumentXml instr = data.getInstrumentById(instrumentID);
        if (instr == null) {
            notifyError(getString(R.string.notification_error_instrument_not_found));
            finish();
        } else {
            // The title is the chart_title string, one space, then the instrument name.
            setTitle(getString(R.string.chart_title) + " " + instr.getName());

            // A recreated activity gets its fragment back from the saved state.
            if (getSupportFragmentManager().findFragmentById(R.id.chart_fragment) == null) {
                ChartFragment fragment = ChartFragment_.builder()
                        .instrumentID(instrumentID)
                        .build()
                        ;
                getSupportFragmentManager().beginTransaction().add(R.id.chart_fragment, fragment).commit();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Leaving landscape finishes the chart and reveals whatever started it, such as
        // CreateOrderActivity.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            finish();
        }
    }

    @UiThread
    protected void notifyError(String msg) {
        NotificationDialogManager.showError(msg);
    }
}
