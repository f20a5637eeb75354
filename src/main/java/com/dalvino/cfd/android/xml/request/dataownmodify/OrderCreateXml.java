/*
 * Maps an OrderCreate element describing a new order. It holds the instrument, a user order id,
 * type, status preference, direction, validity and quantity. Optional parts are limit and trigger
 * prices, a reject override, a source flag and a nested FEQuote child. Callers fill it through
 * setters and wrap it in the DataOwnModify request. Each required object attribute must be set
 * before serialization, because Simple XML rejects a null value for a required attribute.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrderDirection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "OrderCreate", strict = false)
public class OrderCreateXml {

    @Attribute(name = "instID")
    private String instID;

    @Attribute(name = "ordIDUsr")
    private Long ordIDUsr;

    /**
     * Enum attributes are written by constant name, so EnumOrdType.L becomes ordType="L".
     */
    @Attribute(name = "ordType")
    private EnumOrdType ordType;

    @Attribute(name = "ordStatPref")
    private EnumOrdStatPref ordStatPref;

    @Attribute(name = "ordDir")
    private EnumOrderDirection ordDir;

    /**
     * Kept as a raw string; nothing here checks its format.
     */
    @Attribute(name = "validDate")
    private String validDate;

    /**
     * Primitive, so qty is always written and is 0 when setQuantity was never called.
     */
    @Attribute(name = "qty")
    private int quantity;

    /**
     * Optional prices are boxed so that a null value leaves limPx out of the element entirely.
     */
    @Attribute(name = "limPx", required = false)
    private Double limitPrice;

    /**
     * Mapped to the trigPx attribute despite the field name, and left out when null.
     */
    @Attribute(name = "trigPx", required = false)
    private Double stopPrice;

    @Attribute(name = "rjctOverride", required = false)
    private String rjctOverride;

    /**
     * Nested as a child element rather than an attribute, and omitted when null.
     */
    @Element(name = "FEQuote", required = false)
    private FEQuoteXml feQuote;

    @Attribute(name = "src", required = false)
    private String sourceFlag;

    public String getInstID() {
        return instID;
    }

    public void setInstID(String instID) {
        this.instID = instID;
    }

    public Long getOrdIDUsr() {
        return ordIDUsr;
    }

    public void setOrdIDUsr(Long userOrderID) {
        this.ordIDUsr = userOrderID;
    }

    public EnumOrdType getOrdType() {
        return ordType;
    }

    public void setOrdType(EnumOrdType ordType) {
        this.ordType = ordType;
    }
    public EnumOrdStatPref getOrdStatPref() {
        return ordStatPref;
    }

    public void setOrdStatPref(EnumOrdStatPref ordStatPref) {
        this.ordStatPref = ordStatPref;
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

    public FEQuoteXml getFeQuote() {
        return feQuote;
    }

    public void setFeQuote(FEQuoteXml feQuote) {
        this.feQuote = feQuote;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }
}
