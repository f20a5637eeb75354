/*
 * Maps an FEQuote element that holds a list of quote entries together with a last price and a
 * timestamp. It is attached to an order creation request, and every value has a plain setter.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteDataXml;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FEQuote", strict = false)
public class FEQuoteXml {
    /**
     * Inline, so each quote is written as a Q element directly under FEQuote with no wrapper
     * element.
     */
    @ElementList(inline = true, name = "Q")
    private ArrayList<QuoteDataXml> quoteData;

    @Attribute(name = "lastPx")
    private Double lastPx;

    @Attribute(name = "timeStamp")
    private Long timestamp;

    public ArrayList<QuoteDataXml> getQuoteData() {
        return quoteData;
    }

    public void setQuoteData(ArrayList<QuoteDataXml> quoteData) {
        this.quoteData = quoteData;
    }

    public Double getLastPx() {
        return lastPx;
    }

    public void setLastPx(Double lastPx) {
        this.lastPx = lastPx;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
