/*
 * Root of a DataOwnRefreshed response. It carries the account's open positions as PosXml, open
 * orders as OrdXml and one RespAccountInfo summary. Every part is optional, so each getter returns
 * null when that element was not sent, and callers must check before use.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DataOwnRefreshed", strict = false)
public class DataOwnRefreshedXml {

    /**
     * Wrapped list: a RespOpenPositions element whose children are read as PosXml.
     */
    @ElementList(name = "RespOpenPositions", required = false)
    private List<PosXml> respOpenPositions;

    @ElementList(name = "RespOpenOrders", required = false)
    private List<OrdXml> respOpenOrders;

    @Element(name = "RespAccountInfo", required = false)
    private RespAccountInfoXml respAccountInfo;


    public List<PosXml> getRespOpenPositions() {
        return respOpenPositions;
    }

    public void setRespOpenPositions(List<PosXml> respOpenPositions) {
        this.respOpenPositions = respOpenPositions;
    }

    public List<OrdXml> getRespOpenOrders() {
        return respOpenOrders;
    }

    public void setRespOpenOrders(List<OrdXml> respOpenOrders) {
        this.respOpenOrders = respOpenOrders;
    }

    public RespAccountInfoXml getRespAccountInfo() {
        return respAccountInfo;
    }

    public void setRespAccountInfo(RespAccountInfoXml respAccountInfo) {
        this.respAccountInfo = respAccountInfo;
    }
}
