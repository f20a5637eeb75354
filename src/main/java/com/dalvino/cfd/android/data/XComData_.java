/*
 * Subclass of XComData that keeps one process-wide instance, created on the first getInstance_
 * call from the application context of the context passed in; later calls return that same
 * instance and ignore their argument.
 */
package com.dalvino.cfd.android.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class XComData_
    extends XComData
{

    private Context context;
    private static XComData_ instance_;

    /**
     * Private, so getInstance_ is the only way to obtain it.
     */
    private XComData_(Context context) {
        this.context = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context instanceof Activity) {
        }
    }

    public void rebind(Context context) {
    }

    public View findViewById(int id) {
        return ((Activity) this.context).findViewById(id);
    }

    private void init_() {
        if (context instanceof Activity) {
        }
    }

    public static XComData_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new XComData_(context.getApplicationContext());
        }
        return instance_;
    }

}
