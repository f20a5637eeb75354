/*
 * Models the DataOwnStatic response root. Simple XML reads the seqNum attribute, one ClientInfo
 * child and three wrapped lists into the fields, and the getters return those objects as they are.
 * Because strict is false, unknown elements and attributes are skipped instead of failing the
 * parse.
 */
package com.dalvino.cfd.android.xml.response.dataownstatic;

import com.dalvino.cfd.android.xml.request.InstXml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DataOwnStatic", strict = false)
public class DataOwnStaticXml {

    /**
     * No name is given, so the attribute name is the field name, seqNum.
     */
    @Attribute
    private int seqNum;

    @Element(name = "ClientInfo")
    private ClientInfoXml clientInfo;

    /**
     * Each list here is wrapped, not inline, so its items sit inside a UserParams, WatchList or
     * TradingParams element. All three lists are required by default.
     */
    @ElementList(name = "UserParams")
    private List<UserParamXml> userParams;

    @ElementList(name = "WatchList")
    private List<InstXml> watchList;

    @ElementList(name = "TradingParams")
    private List<TradingParamXml> tradingParams;

    public DataOwnStaticXml() {
        super();
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public ClientInfoXml getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfoXml clientInfo) {
        this.clientInfo = clientInfo;
    }

    public List<UserParamXml> getUserParams() {
        return userParams;
    }

    public void setUserParams(List<UserParamXml> userParams) {
        this.userParams = userParams;
    }

    public List<InstXml> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<InstXml> watchList) {
        this.watchList = watchList;
    }

    public List<TradingParamXml> getTradingParams() {
        return tradingParams;
    }

    public void setTradingParams(List<TradingParamXml> tradingParams) {
        this.tradingParams = tradingParams;
    }

}
