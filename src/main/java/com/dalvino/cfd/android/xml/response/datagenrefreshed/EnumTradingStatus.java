package com.dalvino.cfd.android.xml.response.datagenrefreshed;

import android.content.res.Resources;

import com.dalvino.cfd.android.R;

/**
 * The possible values for a trading status. Equals to the trade status values
 * of the CFD API.
 */
public enum EnumTradingStatus {

    /**
     * Constant names must match the trdStat text exactly, because the enum is mapped from the
     * attribute by name. Each constant holds the string resource shown for it.
     */
    DISABLED(R.string.instrument_market_disabled),
    TRADING_OPEN(R.string.instrument_market_open),
    TRADING_CLOSED(R.string.instrument_market_closed),
    AUCTION(R.string.instrument_market_auction),
    SUSPENDED(R.string.instrument_market_suspended);

    /**
     * The value that should be used at the frontend.
     */
    private int tradeStatusFrontendValue;

    private EnumTradingStatus(int value) {
        this.tradeStatusFrontendValue = value;
    }

    /**
     * Returns the frontend value - i.e. the translated status
     * @return The frontend value.
     */
    public String getFrontendValue(Resources resources) {
        // Resolves the string at call time, so the text follows the resources passed in.
        return resources.getString(tradeStatusFrontendValue);
    }
}
