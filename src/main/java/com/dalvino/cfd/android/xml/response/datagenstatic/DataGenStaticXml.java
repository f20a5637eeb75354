/*
 * Root object for a DataGenStatic response. Simple XML reads the seqNum attribute and five wrapped
 * lists, turning the children of Classification, Instruments, SystemParams, Markets and Calendars
 * into ClassXml, InstrumentXml, SystemParamXml, MarketXml and CalendarXml. Callers reach the lists
 * through the getters, and nothing here links them to each other.
 */
package com.dalvino.cfd.android.xml.response.datagenstatic;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DataGenStatic", strict = false)
public class DataGenStaticXml {

    /**
     * These lists are not inline and required defaults to true, so each wrapper element must exist
     * in the response, even if it is empty, or parsing fails.
     */
    @ElementList(name = "Classification")
    private List<ClassXml> classification;

    @ElementList(name = "Instruments")
    private List<InstrumentXml> instruments;

    @ElementList(name = "SystemParams")
    private List<SystemParamXml> systemParams;

    @ElementList(name = "Markets")
    private List<MarketXml> markets;

    @ElementList(name = "Calendars")
    private List<CalendarXml> calendars;

    //Attributes
    @Attribute
    private int seqNum;

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public List<ClassXml> getClassification() {
        return classification;
    }

    public void setClassification(List<ClassXml> classification) {
        this.classification = classification;
    }

    public List<InstrumentXml> getInstruments() {
        return instruments;
    }

    public void setInstruments(List<InstrumentXml> instruments) {
        this.instruments = instruments;
    }

    public List<SystemParamXml> getSystemParams() {
        return systemParams;
    }

    public void setSystemParams(List<SystemParamXml> systemParams) {
        this.systemParams = systemParams;
    }

    public List<MarketXml> getMarkets() {
        return markets;
    }

    public void setMarkets(List<MarketXml> markets) {
        this.markets = markets;
    }

    public List<CalendarXml> getCalendars() {
        return calendars;
    }

    public void setCalendars(List<CalendarXml> calendars) {
        this.calendars = calendars;
    }
}
