/*
 * Maps the TrailingStopPriceChange element that PosXml may carry. It names an order by ID and
 * version and gives its stop price from stppc, the distance from tsld, the raw stop price
 * timestamp and an optional tslt type. Every attribute except tslt is required for parsing to
 * succeed.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TrailingStopPriceChange", strict = false)
public class TrailingStopPriceChangeXml {

    @Attribute(name = "ordID")
    private Long orderID;

    @Attribute(name = "ordVersion")
    private Integer orderVersion;

    @Attribute(name = "stpTmstamp")
    private String stopPriceTimestamp;

    @Attribute(name = "stppc")
    private Double stopPrice;

    @Attribute(name = "tsld")
    private Double distance;

    @Attribute(name = "tslt", required = false)
    private EnumTrailingStopLossOrderType tslt;

    /**
     * Unboxes the stored Long into a long, so calling this before orderID is set throws
     * NullPointerException. After parsing, the required attribute guarantees a value.
     */
    public long getOrderID() {
        return orderID;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    /**
     * Unboxes orderVersion in the same way, with the same need for a value.
     */
    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(Integer orderVersion) {
        this.orderVersion = orderVersion;
    }

    public String getStopPriceTimestamp() {
        return stopPriceTimestamp;
    }

    public void setStopPriceTimestamp(String stopPriceTimestamp) {
        this.stopPriceTimestamp = stopPriceTimestamp;
    }

    public Double getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(Double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public EnumTrailingStopLossOrderType getTslt() {
        return tslt;
    }

    public void setTslt(EnumTrailingStopLossOrderType tslt) {
        this.tslt = tslt;
    }
}
