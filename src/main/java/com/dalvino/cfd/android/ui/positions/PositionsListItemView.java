/*
 * Row view for one open position. bind fills the name and volume. The average open and market
 * prices use the instrument's decimal places, and position value and profit/loss use two decimals.
 * Profit/loss is coloured by its sign. The currency goes into its own TextView when the layout has
 * one, otherwise a currency sign is appended to the market price.
 */
package com.dalvino.cfd.android.ui.positions;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.Utils;

@EViewGroup(R.layout.positions_list_item)
public class PositionsListItemView extends LinearLayout {
	
	@ViewById
	protected TextView  name;
	@ViewById
	protected TextView  volume;
	@ViewById
	protected TextView  marketPrice;
	@ViewById
	protected TextView  positionsVal;
	@ViewById
	protected TextView  positionsPnL;
	@ViewById
	protected TextView  averageOpenPrice;
	@ViewById
	protected TextView  currency;

    public PositionsListItemView(Context context) {
        super(context);
    }

    public void bind(PositionsListItem positionsListItem) {
        name.setText(Utils.toSafeFrontendView(positionsListItem.getName()));
        volume.setText(String.valueOf(positionsListItem.getVolume()));
        averageOpenPrice.setText(Utils.formatPrice(positionsListItem.getAverageOpenPrice(), positionsListItem.getInstrumentPxDecPls(), getResources()));
        positionsVal.setText(Utils.formatPrice(positionsListItem.getPositionVal(), 2, getResources()));
        // currency is null when the inflated layout has no currency view, so the currency is
        // folded into the market price text instead.
        if (currency == null) {
            marketPrice.setText(
                    Utils.formatPrice(
                            positionsListItem.getMarketPrice(), positionsListItem.getInstrumentPxDecPls(), getResources()
                    ).concat(getCurrencySignFor(positionsListItem.getCurrency()))
            );
        } else {
            marketPrice.setText(Utils.formatPrice(positionsListItem.getMarketPrice(), positionsListItem.getInstrumentPxDecPls(), getResources()));
            currency.setText(Utils.toSafeFrontendView(positionsListItem.getCurrency()));
        }
        // The profit/loss text always ends in the euro sign, whatever the position's currency.
        positionsPnL.setText(Utils.formatPrice(positionsListItem.getPositionPnL(), 2, getResources()).concat(Utils.EUR_SIGN));
        if (positionsListItem.isPnLNegative()) {
        	positionsPnL.setTextColor(getResources().getColor(R.color.priceNegative));
        } else {
        	positionsPnL.setTextColor( getResources().getColor(R.color.pricePositive));
        }
    }
    
    /**
     * EUR, USD and GBP map to their sign constants; any other code is appended with a leading
     * space, so "CHF" gives " CHF". A switch on a null String throws NullPointerException.
     */
    private String getCurrencySignFor(String currency) {
        String sign;
        switch (currency) {
        case "EUR":
            sign = Utils.EUR_SIGN;
            break;
        case "USD":
            sign = Utils.DOLLAR_SIGN;
            break;
        case "GBP":
            sign = Utils.POUND_SIGN;
            break;
        default:
            sign = " " + currency;
        break;
        }
        return sign;
    }

}
