/*
 * Keeps one instance in a static field, created with the application context on the first
 * getInstance_ call, and sets mgService and dynData in init_ during construction.
 */
package com.dalvino.cfd.android.refresh.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.rest.MobileGateService_;

public final class OpenPositionRefreshObservableImpl_ extends OpenPositionRefreshObservableImpl {
    private Context context_;
    private static OpenPositionRefreshObservableImpl_ instance_;

    /**
     * Private, so instances come only from getInstance_.
     */
    private OpenPositionRefreshObservableImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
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

    public static OpenPositionRefreshObservableImpl_ getInstance_(Context context) {
        // Later calls return the existing instance and ignore the context they pass.
        if (instance_ == null) {
            instance_ = new OpenPositionRefreshObservableImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    private void init_() {
        if ((context_ instanceof Activity)) {
            Activity activity = (Activity)context_;
        }
        // Both fields are set during construction, so they are in place before getInstance_ hands
        // the object out.
        mgService = MobileGateService_.getInstance_(context_);
        dynData = DataDynamic_.getInstance_(context_);
    }
}
