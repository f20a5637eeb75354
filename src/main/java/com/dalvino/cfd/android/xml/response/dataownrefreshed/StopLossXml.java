package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The stop loss order of a position: {@code <StopLoss ordID=".." px=".."/>}. Both attributes
 * are required.
 */
@Root(name = "StopLoss", strict = false)
public class StopLossXml {

    @Attribute(name = "ordID")
    private Long orderID;

    @Attribute(name = "px")
    private Double price;

    public StopLossXml() {
        super();
    }

    public Long getOrderID() {
        return orderID;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
