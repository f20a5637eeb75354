/*
 * Maps one Ord element describing an order, used for open orders in DataOwnRefreshedXml and for
 * the order attached to an ExecutionReportXml. Simple XML fills each field from the attribute
 * named in its annotation and converts enum attributes by exact constant name, so an unknown value
 * fails parsing. instID, txnTm, ordType, ordDir, ordStat, ordID, validDate, qty and mrktPx must be
 * present. The other attributes are optional and stay null when absent, except relType, which
 * keeps NONE.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import com.dalvino.cfd.android.xml.request.dataownmodify.EnumOrdType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Ord", strict = false)
public class OrdXml {

    @Attribute(name = "instID")
    private String instrumentID;

    /**
     * Kept as the raw attribute string; no date or time parsing happens here.
     */
    @Attribute(name = "txnTm")
    private String txnTm;

    @Attribute(name = "ordType")
    private EnumOrdType ordType;

    @Attribute(name = "ordDir")
    private EnumOrderDirection ordDir;

    @Attribute(name = "ordStat")
    private EnumOrdStat ordStat;

    /**
     * This is a boxed Long, but the attribute is required, so the field is non-null after parsing.
     */
    @Attribute(name = "ordID")
    private Long ordID;

    @Attribute(name = "relOrdID", required = false)
    private Double relOrdID;

    /**
     * Initialised to NONE. Simple XML overwrites it only when relType is present, so an order
     * without a relation reads as NONE instead of null.
     */
    @Attribute(name = "relType", required = false)
    private EnumRelType relType = EnumRelType.NONE;

    @Attribute(name = "validDate")
    private String validDate;

    /**
     * Primitive int: a missing or non-integer qty fails parsing rather than defaulting to zero.
     */
    @Attribute(name = "qty")
    private int quantity;

    @Attribute(name = "sltp", required = false)
    private EnumSltpFlag sltp;

    @Attribute(name = "limPx", required = false)
    private Double limitPrice;

    /**
     * Read from trigPx, not from an attribute named after the field.
     */
    @Attribute(name = "trigPx", required = false)
    private Double stopPrice;

    /**
     * Optional trailing-stop fields; both stay null on orders that carry no tslt or tsld.
     */
    @Attribute(name = "tslt", required = false)
    private EnumTrailingStopLossOrderType tslt;

    @Attribute(name = "tsld", required = false)
    private Double tsld;

    /**
     * Required, unlike limPx and trigPx, so every Ord must carry mrktPx.
     */
    @Attribute(name = "mrktPx")
    private Double marketPrice;

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getTxnTm() {
        return txnTm;
    }

    public void setTxnTm(String txnTm) {
        this.txnTm = txnTm;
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

    public EnumOrdStat getOrdStat() {
        return ordStat;
    }

    public void setOrdStat(EnumOrdStat ordStat) {
        this.ordStat = ordStat;
    }

    public Long getOrdID() {
        return ordID;
    }

    public void setOrdID(Long ordID) {
        this.ordID = ordID;
    }

    public Double getRelOrdID() {
        return relOrdID;
    }

    public void setRelOrdID(Double relOrdID) {
        this.relOrdID = relOrdID;
    }

    public EnumRelType getRelType() {
        return relType;
    }

    public void setRelType(EnumRelType relType) {
        this.relType = relType;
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

    public EnumSltpFlag getSltp() {
        return sltp;
    }

    public void setSltp(EnumSltpFlag sltp) {
        this.sltp = sltp;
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

    public Double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public EnumTrailingStopLossOrderType getTslt() {
        return tslt;
    }

    public void setTslt(EnumTrailingStopLossOrderType tslt) {
        this.tslt = tslt;
    }

    public Double getTsld() {
        return tsld;
    }

    public void setTsld(Double tsld) {
        this.tsld = tsld;
    }
}
