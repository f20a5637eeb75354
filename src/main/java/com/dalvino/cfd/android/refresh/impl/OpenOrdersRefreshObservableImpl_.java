/*
 * Holds a single instance in a static field, created on the first getInstance_ call with the
 * application context; init_ then sets mgService and dynData before the constructor returns.
 */
package com.dalvino.cfd.android.refresh.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.rest.MobileGateService_;

public final class OpenOrdersRefreshObservableImpl_ extends OpenOrdersRefreshObservableImpl {
    private Context context_;
    private static OpenOrdersRefreshObservableImpl_ instance_;

    private OpenOrdersRefreshObservableImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // The forwarded calls run only for an Activity context; with the application context from
        // getInstance_ this method returns without effect.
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

    public static OpenOrdersRefreshObservableImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new OpenOrdersRefreshObservableImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    /**
     * Empty: the instance keeps the context it was first built with.
     */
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
