/*
 * Hosts the order form for one instrument in a CreateOrderFragment, either for a new order or for
 * editing a passed OrdersListItem. In landscape it starts ChartActivity for the same instrument on
 * top of itself, both at creation and when the device turns. ChartActivity finishes once the
 * orientation leaves landscape, so turning the device back returns to this form. @UiThread helpers
 * let background work show progress and notification messages on the main thread.
 */
package com.dalvino.cfd.android.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.ui.fragments.CreateOrderFragment;
import com.dalvino.cfd.android.ui.fragments.CreateOrderFragment_;
import com.dalvino.cfd.android.ui.orders.OrdersListItem;
import com.dalvino.cfd.android.util.NotificationDialogManager;

@EActivity(R.layout.activity_createorder)
public class CreateOrderActivity extends CFDActivity {

    @Bean
    protected DataStatic data;

    @Extra("com.dalvino.cfd.android.instrument.id")
    protected String instrumentID;
    @Extra("com.dalvino.cfd.android.oder")
    protected OrdersListItem editedOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        displayHomeAsUp();

        int currentOrientation = getResources().getConfiguration().orientation;

        if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The form is still created underneath; the chart is only started on top of it, so
            // this activity stays in the back stack.
            ChartActivity_.intent(this)
                    .instrumentID(instrumentID)
                    .start()
                    ;
        }
    }



    @AfterViews
    protected void init() {

        // Both extras are passed to the fragment unchanged; either may be null if the caller did
        // not send it. A recreated activity gets its fragment back from the saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.crateorder_fragment) == null) {
            CreateOrderFragment fragment = CreateOrderFragment_.builder()
                    .editedOrder(editedOrder)
                    .instrumentID(instrumentID)
                    .build()
                    ;
            getSupportFragmentManager().beginTransaction().add(R.id.crateorder_fragment, fragment).commit();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the intent that getIntent returns with the newest one. The fragment that was
        // already added is not rebuilt.
        setIntent(intent);
    }

    @UiThread
    protected void setProgressBarVisible(boolean visibility) {
        setProgressBarIndeterminateVisibility(visibility);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each turn into landscape starts a new chart activity for the current instrument id.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ChartActivity_.intent(this)
                    .instrumentID(instrumentID)
                    .start()
            ;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up is handled here, and it finishes the form; every other item goes to the base
        // handling.
        boolean handled = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @UiThread
    protected void notifyError(String msg) {
        NotificationDialogManager.showError(msg);
    }

    @UiThread
    protected void notifyInfo(String msg) {
        NotificationDialogManager.showMsg(msg);
    }
    @UiThread
    protected void notifyInfo(String title, String msg) {
        NotificationDialogManager.showMsg(title, msg);
    }
}
