/*
 * Fixed set of seven system parameter key names as enum constants.
 */
package com.dalvino.cfd.android.xml.response.datagenstatic;

public enum EnumSystemParamKey {

    minRefreshPeriod,
    maxRefreshPeriod,
    maxWatchlist,
    maxQuoteValidTime,
    minExpirationTime,
    maxExpirationTime,
    orderAuthTimeout
}
