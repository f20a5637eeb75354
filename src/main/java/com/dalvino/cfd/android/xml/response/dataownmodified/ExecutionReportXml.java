package com.dalvino.cfd.android.xml.response.dataownmodified;

import com.dalvino.cfd.android.xml.response.dataownrefreshed.OrdXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Only execTyp and execTypeText are required; every other attribute and the Ord element may be
 * absent. execTyp is kept as a plain string and can be compared with EnumExecTyp.equalsString.
 */
@Root(name = "ExecutionReport", strict = false)
public class ExecutionReportXml {
    @Attribute(name = "execTyp")
    private String execTyp;
    @Attribute(name = "execTypeText")
    private String execTypeText;
    //the reject attributes are only used in case of reject (Types = EnumExecTyp.REJ)
    @Attribute(name = "rjctReason", required = false)
    private EnumOrderRjctReason rjctReason;
    @Attribute(name = "rjctReasonText", required = false)
    private String rjctReasonText;
    //if the reject is a soft reject the user can display a warning, but is still able to change order values
    @Attribute(name = "rjctType", required = false)
    private EnumRjctType rjctType = EnumRjctType.HARD;

    //tagged as required=false, because other types of execution from the server carry no order, otherwise the deserialization would fail.
    @Element(name = "Ord", required = false)
    private OrdXml ord;

    public String getExecTyp() {
        return execTyp;
    }

    public void setExecTyp(String execTyp) {
        this.execTyp = execTyp;
    }

    public String getExecTypeText() {
        return execTypeText;
    }

    public void setExecTypeText(String execTypeText) {
        this.execTypeText = execTypeText;
    }

    /**
     * This is null unless the report carries rjctReason. An unrecognised reason value makes the
     * whole report fail to parse.
     */
    public EnumOrderRjctReason getRjctReason() {
        return rjctReason;
    }

    public void setRjctReason(EnumOrderRjctReason rjctReason) {
        this.rjctReason = rjctReason;
    }

    public String getRjctReasonText() {
        return rjctReasonText;
    }

    public void setRjctReasonText(String rjctReasonText) {
        this.rjctReasonText = rjctReasonText;
    }

    /**
     * This returns HARD when the rjctType attribute is absent, because the field keeps its
     * initializer when the parser leaves it unset.
     */
    public EnumRjctType getRjctType() {
        return rjctType;
    }

    public void setRjctType(EnumRjctType rjctType) {
        this.rjctType = rjctType;
    }

    public OrdXml getOrd() {
        return ord;
    }

    public void setOrd(OrdXml ord) {
        this.ord = ord;
    }
}
