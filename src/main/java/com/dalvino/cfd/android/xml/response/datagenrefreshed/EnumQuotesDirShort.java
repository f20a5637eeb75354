package com.dalvino.cfd.android.xml.response.datagenrefreshed;

/**
 * Short "enum" values for the direction of a quote.
 */
public enum EnumQuotesDirShort {
    /** Asks, selling */
    A,

    /** Bids, buying */
    B
}
