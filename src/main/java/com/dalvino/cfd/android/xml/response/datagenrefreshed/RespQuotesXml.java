/*
 * Binds a RespQuotes element: a required currDate text and an inline list of Quote elements.
 */
package com.dalvino.cfd.android.xml.response.datagenrefreshed;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Response for quotes for instruments.
 */
@Root(name = "RespQuotes", strict = false)
public class RespQuotesXml {

    /**
     * The timestamp as given by the server, kept unparsed.
     */
    @Attribute(name = "currDate")
    private String currDate;

    /**
     * Optional, so a response without Quote children leaves this null rather than an empty list;
     * callers must check for null before iterating.
     */
    @ElementList(name = "Quote", required = false, inline = true)
    private ArrayList<QuoteXml> quotes;

    public ArrayList<QuoteXml> getQuotes() {
        return quotes;
    }

    public void setQuotes(ArrayList<QuoteXml> quotes) {
        this.quotes = quotes;
    }

    public String getCurrDate() {
        return currDate;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }
}
