/*
 * Holds the refreshed general market data of a response: an optional quotes block and an optional
 * price-history block. Either block is null when its element is absent, so a response may carry
 * one, both or neither.
 */
package com.dalvino.cfd.android.xml.response.datagenrefreshed;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DataGenRefreshed", strict = false)
public class DataGenRefreshedXml {

    @Element(name = "RespQuotes", required = false)
    private RespQuotesXml respQuotes;

    @Element(name = "RespPriceHistory", required = false)
    private RespPriceHistoryXml respPriceHistory;

    public RespQuotesXml getRespQuotes() {
        return respQuotes;
    }

    public void setRespQuotes(RespQuotesXml respQuotes) {
        this.respQuotes = respQuotes;
    }

    public RespPriceHistoryXml getRespPriceHistory() {
        return respPriceHistory;
    }

    public void setRespPriceHistory(RespPriceHistoryXml respPriceHistory) {
        this.respPriceHistory = respPriceHistory;
    }
}
