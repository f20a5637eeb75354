/*
 * Generated subclass that inflates the row layout into itself and looks up its child views. build
 * constructs the view and calls onFinishInflate directly, since a view created in code is never
 * inflated by the framework. A flag keeps the layout from being inflated twice when
 * onFinishInflate runs again.
 */
package com.dalvino.cfd.android.ui.positions;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dalvino.cfd.android.R;

public final class PositionsListItemView_
    extends PositionsListItemView
{

    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public PositionsListItemView_(Context context) {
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
        positionsVal = ((TextView) findViewById(R.id.positionsVal));
        volume = ((TextView) findViewById(R.id.volume));
        averageOpenPrice = ((TextView) findViewById(R.id.averageOpenPrice));
        name = ((TextView) findViewById(R.id.name));
        // Stays null if the layout has no currency view; bind checks for that case.
        currency = ((TextView) findViewById(R.id.currency));
        positionsPnL = ((TextView) findViewById(R.id.positionsPnL));
        marketPrice = ((TextView) findViewById(R.id.marketPrice));
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation, which would add the row's children again.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.positions_list_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Intended way to create rows in code, because the plain constructor leaves every TextView
     * field null.
     */
    public static PositionsListItemView build(Context context) {
        PositionsListItemView_ instance = new PositionsListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

}
