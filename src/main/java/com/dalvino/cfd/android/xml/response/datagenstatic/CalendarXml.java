/*
 * Maps one C calendar element from the static data response to an object. Simple XML fills the
 * three fields from the attributes of the same names. Other attributes or children are ignored
 * because strict is false.
 */
package com.dalvino.cfd.android.xml.response.datagenstatic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "C", strict = false)
public class CalendarXml {

    @Attribute(name = "closed")
    private String closed;

    @Attribute(name = "marketID")
    private String marketID;

    /**
     * Like closed and marketID, this attribute is required, so parsing fails when it is absent.
     */
    @Attribute(name = "rep")
    private boolean rep; // TODO: Check datatype


    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public boolean isRep() {
        return rep;
    }

    public void setRep(boolean rep) {
        this.rep = rep;
    }
}
