/*
 * Keeps a single AuthInterceptor per process. getInstance_ creates it on the first call and
 * returns that same object on later calls, ignoring the context passed to those later calls.
 * findViewById casts the stored context to Activity.
 */
package com.dalvino.cfd.android.rest;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AuthInterceptor_ extends AuthInterceptor {

    private Context context_;

    private AuthInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {

    }

    /**
     * Cached instance, so that getInstance_() returns the same object on every call.
     */
    private static AuthInterceptor_ instance_;

    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        if (!(context_ instanceof Activity)) {

        } else {
            Activity activity_ = ((Activity) context_);
        }
    }

    public void rebind(Context context) {
    }

    public static AuthInterceptor_ getInstance_(Context context) {
        if (instance_ == null) {
            // Stores the application context rather than the caller's, so the cached object holds
            // no reference to the calling Activity.
            instance_ = new AuthInterceptor_(context.getApplicationContext());
        }
        return instance_;
    }
}
