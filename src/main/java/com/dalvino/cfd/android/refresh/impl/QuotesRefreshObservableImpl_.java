/*
 * Keeps one instance in a static field, created with the application context on the first
 * getInstance_ call; init_ fills mgService, dynData and data during construction.
 */
package com.dalvino.cfd.android.refresh.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.rest.MobileGateService_;

public final class QuotesRefreshObservableImpl_ extends QuotesRefreshObservableImpl {
    private Context context_;
    private static QuotesRefreshObservableImpl_ instance_;

    private QuotesRefreshObservableImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // The three forwarded calls run only for an Activity context; with the application context
        // from getInstance_ nothing happens.
        if ((context_ instanceof Activity)) {
            ((MobileGateService_)mgService).afterSetContentView_();
            ((DataDynamic_)dynData).afterSetContentView_();
            ((DataStatic_)data).afterSetContentView_();
            return;
        }
    }

    public View findViewById(int id) {
        Activity activity_ = (Activity)this.context_;
        return activity_.findViewById(id);
    }

    public static QuotesRefreshObservableImpl_ getInstance_(Context context) {
        // The first call builds the instance; later calls return it and ignore their context.
        if (instance_ == null) {
            instance_ = new QuotesRefreshObservableImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    private void init_() {
        if ((context_ instanceof Activity)) {
            Activity activity = (Activity)context_;
        }
        // The fields are assigned inside the constructor, so they are set before getInstance_
        // returns the object.
        mgService = MobileGateService_.getInstance_(context_);
        dynData = DataDynamic_.getInstance_(context_);
        data = DataStatic_.getInstance_(context_);
    }
}
