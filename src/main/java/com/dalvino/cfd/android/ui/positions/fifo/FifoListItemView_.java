/*
 * Inflates R.layout.fifo_list_item into the view itself and assigns the four inherited TextView
 * fields by id. build creates an instance and calls onFinishInflate directly, because a view made
 * in code is not inflated from XML and would otherwise never receive its layout or have its fields
 * set.
 */
package com.dalvino.cfd.android.ui.positions.fifo;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dalvino.cfd.android.R;

public final class FifoListItemView_
    extends FifoListItemView
{

    /**
     * Keeps the layout from being added a second time if onFinishInflate is called again on the
     * same view.
     */
    private boolean mAlreadyInflated_ = false;
    private Context context_;

    public FifoListItemView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        tradePrice = ((TextView) findViewById(R.id.tradePrice));
        positionsPnL = ((TextView) findViewById(R.id.positionsPnL));
        amount = ((TextView) findViewById(R.id.amount));
        date = ((TextView) findViewById(R.id.date));
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Passing this as the root attaches the layout's children to this view, which is what
            // lets the findViewById calls in afterSetContentView_ find them.
            inflate(getContext(), R.layout.fifo_list_item, this);
            afterSetContentView_();
        }
        // The super call runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    public static FifoListItemView build(Context context) {
        FifoListItemView_ instance = new FifoListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

}
