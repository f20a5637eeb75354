package com.dalvino.cfd.android.xml.response.datagenstatic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One instrument of the static data: {@code <Inst instID=".." name=".." ccy=".." classID=".."
 * regionID=".."/>}. instID, name, ccy and classID are required; regionID stays null when absent.
 */
@Root(name = "Inst", strict = false)
public class InstrumentXml {

    @Attribute(name = "instID")
    private String instrumentID;

    @Attribute(name = "name")
    private String name;

    @Attribute(name = "ccy")
    private String currency;

    /**
     * The class the instrument hangs under in the instrument tree.
     */
    @Attribute(name = "classID")
    private String classID;

    @Attribute(name = "regionID", required = false)
    private String regionID;

    public InstrumentXml() {
        super();
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }
}
