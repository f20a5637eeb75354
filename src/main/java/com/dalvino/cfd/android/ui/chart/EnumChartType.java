/*
 * Chart styles a ChartView can draw; ChartPanel starts with LINE.
 */
package com.dalvino.cfd.android.ui.chart;

public enum EnumChartType {
    CANDLESTICK, OHLC, LINE;
}
