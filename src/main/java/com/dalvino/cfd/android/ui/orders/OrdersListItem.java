/*
 * Mutable holder for one order row; each setter stores its value as given, with no checks,
 * conversions or derived values. Ids and prices are boxed, so null marks a value that was never
 * set, while instrumentPxDecPls is a primitive and reads 0 until set. Because it is Serializable,
 * an item is written together with the item it links to.
 */
package com.dalvino.cfd.android.ui.orders;

import com.dalvino.cfd.android.xml.request.dataownmodify.EnumOrdType;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrdStat;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrderDirection;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumRelType;

import java.io.Serializable;

/**
 * One open order as the orders list shows it. Quantity, validity, sltp, tslt and the transaction
 * time are kept as display text. An OCO partner or an IF_DONE reference hangs on
 * relatedOrderListItem.
 */
public class OrdersListItem implements Serializable {

    /**
     * Fixed stream id: Java serialization rejects a stream whose class id differs, so keep it
     * while previously serialized items must still load.
     */
    private static final long serialVersionUID = -1802546953283650418L;

    private String instrumentID;
    private String instrumentName;
    /**
     * Primitive, so an item whose setter was never called reports 0.
     */
    private int instrumentPxDecPls;
    private String txnTm;
    private EnumOrdType orderType;
    private EnumOrderDirection orderDir;
    private EnumOrdStat orderStatus;
    /**
     * Boxed: getOrderId may return null, and unboxing that to long would throw
     * NullPointerException.
     */
    private Long orderId;
    /**
     * relOrderId and relType describe the link by id and type; nothing here checks them against
     * relatedOrderListItem.
     */
    private Long relOrderId;
    private EnumRelType relType;
    /**
     * Holds the linked item itself. Serializing this item serializes that one too, and Java
     * serialization writes each object once, so two items pointing at each other still round-trip.
     */
    private OrdersListItem relatedOrderListItem;
    private String validDate;
    private String quantity;
    private String sltp;
    /**
     * Prices are boxed for the same reason: null means not set, and arithmetic on a null would
     * throw.
     */
    private Double limitPrice;
    private Double stopPrice;
    private Double marketPrice;
    private String currency;
    private String tslt;

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public int getInstrumentPxDecPls() {
        return instrumentPxDecPls;
    }

    public void setInstrumentPxDecPls(int instrumentPxDecPls) {
        this.instrumentPxDecPls = instrumentPxDecPls;
    }

    public void setTxnTm(String txnTm) {
        this.txnTm = txnTm;
    }

    public EnumOrdType getOrderType() {
        return orderType;
    }

    public void setOrderType(EnumOrdType orderType) {
        this.orderType = orderType;
    }

    public EnumOrderDirection getOrderDir() {
        return orderDir;
    }

    public void setOrderDir(EnumOrderDirection orderDir) {
        this.orderDir = orderDir;
    }

    public EnumOrdStat getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(EnumOrdStat orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getRelOrderId() {
        return relOrderId;
    }

    public void setRelOrderId(Long relOrderId) {
        this.relOrderId = relOrderId;
    }

    public EnumRelType getRelType() {
        return relType;
    }

    public void setRelType(EnumRelType relType) {
        this.relType = relType;
    }

    public OrdersListItem getRelatedOrderListItem() {
        return relatedOrderListItem;
    }

    /**
     * Stores the reference, not a copy, so later changes to the linked item show through here.
     */
    public void setRelatedOrderListItem(OrdersListItem relatedOrderListItem) {
        this.relatedOrderListItem = relatedOrderListItem;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSltp() {
        return sltp;
    }

    public void setSltp(String sltp) {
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTslt() {
        return tslt;
    }

    public void setTslt(String tslt) {
        this.tslt = tslt;
    }

}
