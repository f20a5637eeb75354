/*
 * Maps an OrderModify element that changes an existing order, identified by its numeric ordID. It
 * carries the same type, status preference, direction, validity, quantity and price attributes as
 * an order creation. It has no instrument, user order id, source flag or quote child. Values go in
 * through setters, and a required object attribute left null makes Simple XML fail when writing.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrderDirection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "OrderModify", strict = false)
public class OrderModifyXml {

    /**
     * Primitive long, so ordID is always written and reads 0 if setOrdID was never called.
     */
    @Attribute(name = "ordID")
    private long ordID;

    @Attribute(name = "ordStatPref")
    private EnumOrdStatPref ordStatPref;

    @Attribute(name = "ordType")
    private EnumOrdType ordType;

    @Attribute(name = "ordDir")
    private EnumOrderDirection ordDir;

    @Attribute(name = "validDate")
    private String validDate;

    /**
     * Likewise always written, and 0 when unset.
     */
    @Attribute(name = "qty")
    private int quantity;

    /**
     * Boxed so that a null drops the attribute; trigPx below behaves the same way.
     */
    @Attribute(name = "limPx", required = false)
    private Double limitPrice;

    @Attribute(name = "trigPx", required = false)
    private Double stopPrice;

    /**
     * Optional free-text attribute, passed through unchanged and omitted when null.
     */
    @Attribute(name = "rjctOverride", required = false)
    private String rjctOverride;

    public long getOrdID() {
        return ordID;
    }

    public void setOrdID(long orderID) {
        this.ordID = orderID;
    }

    public EnumOrdStatPref getOrdStatPref() {
        return ordStatPref;
    }

    public void setOrdStatPref(EnumOrdStatPref ordStatPref) {
        this.ordStatPref = ordStatPref;
    }

    public EnumOrdType getOrdType() {
        return ordType;
    }

    public void setOrdType(EnumOrdType ordType) {
        this.ordType = ordType;
    }

    public EnumOrderDirection getOrdDir() {
        return ordDir;
    }

    public void setOrdDir(EnumOrderDirection ordDir) {
        this.ordDir = ordDir;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(Double limitPrice) {
        this.limitPrice = limitPrice;
    }

    public Double getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(Double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public String getRjctOverride() {
        return rjctOverride;
    }

    public void setRjctOverride(String rjctOverride) {
        this.rjctOverride = rjctOverride;
    }
}
