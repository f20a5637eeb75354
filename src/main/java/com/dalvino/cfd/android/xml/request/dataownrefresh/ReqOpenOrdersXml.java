/*
 * Maps a ReqOpenOrders element with two optional filters, a user order id and an order id.
 * Whichever is left null is omitted from the written element, so both may be absent.
 */
package com.dalvino.cfd.android.xml.request.dataownrefresh;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ReqOpenOrders", strict = false)
public class ReqOpenOrdersXml {
    @Attribute(name = "ordIDUsr", required = false)
    private Long ordIDUsr;

    @Attribute(name = "ordID", required = false)
    private Long ordId;


    public Long getOrdIDUsr() {
        return ordIDUsr;
    }

    public void setOrdIDUsr(Long ordIDUsr) {
        this.ordIDUsr = ordIDUsr;
    }

    public Long getOrdId() {
        return ordId;
    }

    public void setOrdId(Long ordId) {
        this.ordId = ordId;
    }
}
