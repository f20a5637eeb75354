/*
 * Row view for one FifoListItem. bind writes the amount, date, profit and loss with a euro sign,
 * and the trade price into four TextViews, then colours the profit and loss as negative or
 * positive. The TextView fields are assigned by FifoListItemView_ after inflation, so bind may
 * only be called on a view built that way.
 */
package com.dalvino.cfd.android.ui.positions.fifo;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.Utils;

/**
 * The subclass FifoListItemView_ inflates the layout, and the view fields are null until then.
 * Build rows through FifoListItemView_.build.
 */
@EViewGroup(R.layout.fifo_list_item)
public class FifoListItemView extends LinearLayout {

	@ViewById
    protected TextView tradePrice;
	
	@ViewById
    protected TextView positionsPnL;
	
	@ViewById
    protected TextView amount;
	
	@ViewById
	protected TextView date;

	public FifoListItemView(Context context) {
		super(context);
    }

	public void bind(FifoListItem fifoListItem) {
		amount.setText(String.valueOf(fifoListItem.getAmount()));
		// The raw date string passes through Utils.toSafeFrontendView before it is shown.
		date.setText(Utils.toSafeFrontendView(fifoListItem.getDate()));
		// Profit and loss and trade price are both formatted with the item's instrumentPxDecPls,
		// so they show the position's decimal places; only the profit and loss gets the euro sign.
		positionsPnL.setText(Utils.formatPrice(fifoListItem.getProfitNLosses(), fifoListItem.getInstrumentPxDecPls(),
				getResources()).concat(getResources().getString(R.string.euro_sign)));
		tradePrice.setText(Utils.formatPrice(fifoListItem.getTradePrice(), fifoListItem.getInstrumentPxDecPls(), getResources()));
		// Any value that Utils.isNegative does not report as negative gets the positive colour.
		if (fifoListItem.isProfitNLossesNegative())	{
			positionsPnL.setTextColor(getResources().getColor(R.color.priceNegative));
		} else {
			positionsPnL.setTextColor(getResources().getColor(R.color.pricePositive));
		}
	}
	
}
