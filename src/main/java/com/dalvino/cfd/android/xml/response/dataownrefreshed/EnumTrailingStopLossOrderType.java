package com.dalvino.cfd.android.xml.response.dataownrefreshed;

/**
 * Names are matched exactly against the tslt attribute of Ord and TrailingStopPriceChange.
 */
public enum EnumTrailingStopLossOrderType {
    R,//R = Order-related – trigger price updates according to MarketPrice
    A //A = All-related – trigger price updates according to MarketPrice and separately per Pos/Pos0Refreshed, Pos/PosRefreshed
}
