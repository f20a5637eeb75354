/*
 * Each constructor fills exactly one of three optional children: open positions, open orders or
 * account info. The written request therefore carries a single kind of refresh, and Simple omits
 * the null others. Getters return the child that was passed in and null for the rest.
 */
package com.dalvino.cfd.android.xml.request.dataownrefresh;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Refresh request for the user's own data.
 *
 * Example:
 * <DataOwnRefresh>
 * <ReqOpenPositions/>
 * </DataOwnRefresh>
 *
 */
@Root(name = "DataOwnRefresh", strict = false)
public class DataOwnRefreshXml {
    //request open positions from the server
    @Element(name = "ReqOpenPositions", required = false)
    private ReqOpenPositionsXml openPositions;

    /**
     * Written as ReqOpenOrders only when the object is built through the open-orders constructor.
     */
    @Element(name = "ReqOpenOrders", required = false)
    private ReqOpenOrdersXml openOrders;

    @Element(name = "ReqAccountInfo", required = false)
    private ReqAccountInfoXml reqAccountInfo;

    public DataOwnRefreshXml(ReqOpenPositionsXml openPositions) {
        this.openPositions = openPositions;
    }

    public DataOwnRefreshXml(ReqOpenOrdersXml openOrders) {
        this.openOrders = openOrders;
    }

    public DataOwnRefreshXml(ReqAccountInfoXml reqAccountInfo) {
        this.reqAccountInfo = reqAccountInfo;
    }

    public ReqOpenPositionsXml getOpenPositions() {
        return openPositions;
    }

    public ReqOpenOrdersXml getOpenOrders() {
        return openOrders;
    }

    public ReqAccountInfoXml getReqAccountInfoXml() {
        return reqAccountInfo;
    }
}
