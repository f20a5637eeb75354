/*
 * Supplies the context for FifoListAdapter: the private constructor and rebind both store the
 * given Context and copy it into the inherited context field through init_. Instances can only be
 * obtained through getInstance_.
 */
package com.dalvino.cfd.android.ui.positions.fifo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class FifoListAdapter_
    extends FifoListAdapter
{

    private Context context_;

    private FifoListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (!(context_ instanceof Activity)) {
            return ;
        }
    }

    /**
     * Casts the stored context to Activity, so it throws ClassCastException when the adapter was
     * given any other Context.
     */
    public View findViewById(int id) {
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        context = context_;
    }

    public static FifoListAdapter_ getInstance_(Context context) {
        return new FifoListAdapter_(context);
    }

    /**
     * Lets one adapter instance switch to another Context; the new context is used by rows built
     * from then on.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
