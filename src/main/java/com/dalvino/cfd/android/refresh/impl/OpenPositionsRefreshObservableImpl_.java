/*
 * Stores one instance in a static field, built with the application context on the first
 * getInstance_ call; init_ assigns mgService and dynData before the constructor returns.
 */
package com.dalvino.cfd.android.refresh.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.rest.MobileGateService_;

public final class OpenPositionsRefreshObservableImpl_ extends OpenPositionsRefreshObservableImpl {
    private Context context_;
    private static OpenPositionsRefreshObservableImpl_ instance_;

    private OpenPositionsRefreshObservableImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Forwards to the dependencies only for an Activity context; with the application context
        // that getInstance_ stores, it returns without doing anything.
        if ((context_ instanceof Activity)) {
            ((MobileGateService_)mgService).afterSetContentView_();
            ((DataDynamic_)dynData).afterSetContentView_();
            return;
        }
    }

    public View findViewById(int id) {
        Activity activity_ = (Activity)this.context_;
        return activity_.findViewById(id);
    }

    public static OpenPositionsRefreshObservableImpl_ getInstance_(Context context) {
        // The first caller creates the instance; every later call returns it unchanged.
        if (instance_ == null) {
            instance_ = new OpenPositionsRefreshObservableImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    private void init_() {
        if ((context_ instanceof Activity)) {
            Activity activity = (Activity)context_;
        }
        mgService = MobileGateService_.getInstance_(context_);
        dynData = DataDynamic_.getInstance_(context_);
    }
}
