package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The take profit order of a position: {@code <TakeProfit ordID=".." px=".."/>}. Both attributes
 * are required.
 */
@Root(name = "TakeProfit", strict = false)
public class TakeProfitXml {

    @Attribute(name = "ordID")
    private Long orderID;

    @Attribute(name = "px")
    private Double price;

    public TakeProfitXml() {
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
