package com.dalvino.cfd.android.xml.response.dataownrefreshed;

/**
 * The single-letter names must equal the ordStat text exactly. An unknown letter makes parsing of
 * Ord fail.
 */
public enum EnumOrdStat {
    P, // PENDING
    O, // OPEN
    X, // CANCELED
    C,
    E, // EXPIRED
    A,  //ACTIVE
    W, //Trailing stop loss order waiting for trigger
}
