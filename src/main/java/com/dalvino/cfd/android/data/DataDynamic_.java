/*
 * Subclass of DataDynamic that keeps one process-wide instance, created on the first getInstance_
 * call from the application context of the context passed in; later calls return that same
 * instance and ignore their argument.
 */
package com.dalvino.cfd.android.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class DataDynamic_
    extends DataDynamic
{

    private Context context;
    private static DataDynamic_ instance_;

    /**
     * Private, so getInstance_ is the only way to obtain it.
     */
    private DataDynamic_(Context context) {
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

    public static DataDynamic_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new DataDynamic_(context.getApplicationContext());
        }
        return instance_;
    }

}
