/*
 * Keeps one instance in a static field, built from the application context, and fills dynData and
 * mgService in init_ while the object is being constructed. Callers get it through getInstance_,
 * since the constructor is private.
 */
package com.dalvino.cfd.android.refresh.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.rest.MobileGateService_;

public final class AccountInfoRefreshObservableImpl_ extends AccountInfoRefreshObservableImpl {
    private Context context_;
    private static AccountInfoRefreshObservableImpl_ instance_;

    private AccountInfoRefreshObservableImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Does nothing unless context_ is an Activity, which the application context stored by
        // getInstance_ is not.
        if ((context_ instanceof Activity)) {
            ((DataDynamic_)dynData).afterSetContentView_();
            ((MobileGateService_)mgService).afterSetContentView_();
            return;
        }
    }

    public View findViewById(int id) {
        Activity activity_ = (Activity)this.context_;
        return activity_.findViewById(id);
    }

    public static AccountInfoRefreshObservableImpl_ getInstance_(Context context) {
        // The first call creates the instance; later calls return it and ignore their context
        // argument.
        if (instance_ == null) {
            instance_ = new AccountInfoRefreshObservableImpl_(context.getApplicationContext());
        }
        return instance_;
    }

    public void rebind(Context context) {
    }

    private void init_() {
        if ((context_ instanceof Activity)) {
            Activity activity = (Activity)context_;
        }
        dynData = DataDynamic_.getInstance_(context_);
        mgService = MobileGateService_.getInstance_(context_);
    }
}
