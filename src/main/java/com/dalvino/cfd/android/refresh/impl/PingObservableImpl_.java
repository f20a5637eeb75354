/*
 * Keeps one instance in a static field, created from the application context on the first
 * getInstance_ call; init_ sets mgService while the object is constructed.
 */
package com.dalvino.cfd.android.refresh.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.rest.MobileGateService_;

public final class PingObservableImpl_ extends PingObservableImpl {
    private Context context_;
    private static PingObservableImpl_ instance_;

    private PingObservableImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Forwards only when context_ is an Activity, which the stored application context is not.
        if ((context_ instanceof Activity)) {
            ((MobileGateService_)mgService).afterSetContentView_();
            return;
        }
    }

    public View findViewById(int id) {
        Activity activity_ = (Activity)this.context_;
        return activity_.findViewById(id);
    }

    public static PingObservableImpl_ getInstance_(Context context) {
        // Later calls skip creation and ignore their context argument.
        if (instance_ == null) {
            instance_ = new PingObservableImpl_(context.getApplicationContext());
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
    }
}
