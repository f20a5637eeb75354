/*
 * Maps one Class element of the static classification list. classID and name must be present or
 * Simple XML parsing fails, while prntID and regionID are optional and stay null when absent.
 * Unknown attributes are ignored because strict is false.
 */
package com.dalvino.cfd.android.xml.response.datagenstatic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Class", strict = false)
public class ClassXml {

    @Attribute(name = "classID")
    private String classID;

    @Attribute(name = "name")
    private String name;

    /**
     * Optional, so getPrntID returns null for elements that do not carry it.
     */
    @Attribute(name = "prntID",required = false)
    private String prntID;

    @Attribute(name = "regionID", required = false)
    private String regionID;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrntID() {
        return prntID;
    }

    public void setPrntID(String prntID) {
        this.prntID = prntID;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }
}
