/*
 * Builds the DataOwnModify request wrapper for Simple XML serialization. It carries one order or
 * position operation, or a watch list save. Each constructor fills exactly one child field and
 * leaves the rest null. Every child is optional, so Simple omits the null ones and the written
 * element holds only the chosen operation. The getters return whichever child was set and null for
 * the others.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

import com.dalvino.cfd.android.xml.request.InstXml;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DataOwnModify", strict = false)
public class DataOwnModifyXml {
    @Element(name = "OrderModify", required = false)
    private OrderModifyXml orderModify;

    @Element(name = "OrderCreate", required = false)
    private OrderCreateXml orderCreate;

    @Element(name = "OrderCancel", required = false)
    private OrderCancelXml orderCancel;

    @Element(name = "PositionClose", required = false)
    private PositionCloseXml positionClose;

    /**
     * Not inline, so the instruments are written inside a WatchListSave wrapper element rather
     * than directly under DataOwnModify.
     */
    @ElementList(name = "WatchListSave", required = false)
    private ArrayList<InstXml> watchListSave;

    public DataOwnModifyXml(ArrayList<InstXml> watchListSave) {
        this.watchListSave = watchListSave;
    }

    public DataOwnModifyXml(PositionCloseXml positionClose) {
        this.positionClose = positionClose;
    }

    public DataOwnModifyXml(OrderCancelXml orderCancel) {
        this.orderCancel = orderCancel;
    }

    public DataOwnModifyXml(OrderModifyXml orderModify) {
        this.orderModify = orderModify;
    }

    public DataOwnModifyXml(OrderCreateXml orderCreate) {
        this.orderCreate = orderCreate;
    }

    public ArrayList<InstXml> getWatchListSave() {
        return watchListSave;
    }

    public PositionCloseXml getPositionClose() {
        return positionClose;
    }

    public OrderCancelXml getOrderCancel() {
        return orderCancel;
    }

    public OrderModifyXml getOrderModify() {
        return orderModify;
    }

    public OrderCreateXml getOrderCreate() {
        return orderCreate;
    }
}
