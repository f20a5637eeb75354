/*
 * Binds MobileGateRequestObservableImpl to a context. getInstance_ returns a new object on every
 * call, so each caller gets its own pending-request count and observer set. rebind swaps the
 * stored context and reruns init_.
 */
package com.dalvino.cfd.android.rest;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class MobileGateRequestObservableImpl_ extends MobileGateRequestObservableImpl {

    private Context context_;

    private MobileGateRequestObservableImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {

    }

    public View findViewById(int id) {
        // The stored context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (!(context_ instanceof Activity)) {

        } else {
            Activity activity_ = ((Activity) context_);
        }
    }

    public static MobileGateRequestObservableImpl_ getInstance_(Context context) {
        return new MobileGateRequestObservableImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
