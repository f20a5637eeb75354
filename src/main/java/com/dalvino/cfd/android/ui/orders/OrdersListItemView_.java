/*
 * Builds order rows in code. The constructor loads the label strings from resources. build() then
 * calls onFinishInflate itself, which inflates orders_list_item into this view once and assigns
 * each child view to its field, so bind can be used right after build() returns.
 */
package com.dalvino.cfd.android.ui.orders;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvino.cfd.android.R;

public final class OrdersListItemView_
    extends OrdersListItemView
{

    /**
     * Guards onFinishInflate so the layout is added only once, even if the framework calls it
     * again.
     */
    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public OrdersListItemView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        Resources resources_ = context_.getResources();
        // Loaded in the constructor, so the strings are set before any inflation or bind.
        emptyPrice = resources_.getString(R.string.empty_value);
        sellText = resources_.getString(R.string.orders_sell);
        buyText = resources_.getString(R.string.orders_buy);
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this
            // LinearLayout.
            inflate(getContext(), R.layout.orders_list_item, this);
            // Must follow inflate, because findViewById only searches children that are already
            // attached.
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {
        this.relatedOrder = ((FrameLayout) findViewById(R.id.relatedOrder));
        this.relType = ((TextView) findViewById(R.id.relType));
        this.currency = ((TextView) findViewById(R.id.currency));
        this.name = ((TextView) findViewById(R.id.name));
        this.status = ((TextView) findViewById(R.id.status));
        this.buySell = ((TextView) findViewById(R.id.buySell));
        this.marketPrice = ((TextView) findViewById(R.id.marketPrice));
        this.limitPrice = ((TextView) findViewById(R.id.limitPrice));
        this.trailingStopOrderType = ((TextView) findViewById(R.id.trailingStopOrderType));
        this.stopPrice = ((TextView) findViewById(R.id.stopPrice));
        this.qty = ((TextView) findViewById(R.id.qty));
    }

    public static OrdersListItemView build(Context context) {
        OrdersListItemView_ instance = new OrdersListItemView_(context);
        // The view is created in code rather than from XML, so the framework would not call
        // onFinishInflate and the fields would stay null.
        instance.onFinishInflate();
        return instance;
    }

}
