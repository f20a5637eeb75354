/*
 * Maps a ReqOpenPositions element with an optional instrument filter, omitted when null, and a
 * returnQuote flag.
 */
package com.dalvino.cfd.android.xml.request.dataownrefresh;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ReqOpenPositions", strict = false)
public class ReqOpenPositionsXml {
    @Attribute(name = "instID", required = false)
    private String instID;


    /**
     * Defaults to true and, being primitive, is always written, so a new instance sends
     * returnQuote="true" until it is cleared.
     */
    @Attribute(name = "returnQuote", required = false)
    private boolean returnQuote = true;

    public String getInstID() {
        return instID;
    }

    public void setInstID(String instID) {
        this.instID = instID;
    }

    public boolean isReturnQuote() {
        return returnQuote;
    }

    public void setReturnQuote(boolean returnQuote) {
        this.returnQuote = returnQuote;
    }
}
