/*
 * Maps a single Order element that names an order only by its required ordID attribute, used
 * inside cancellation requests.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Order", strict = false)
public class OrderXml {

    @Attribute(name = "ordID")
    private Long orderID;

    public Long getOrderID() {
        return orderID;
    }

    public void setOrderId(Long orderID) {
        this.orderID = orderID;
    }
}
