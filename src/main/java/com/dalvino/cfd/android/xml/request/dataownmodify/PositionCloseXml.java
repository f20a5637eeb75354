/*
 * Maps a PositionClose element that names the position's instrument through an optional Inst
 * child. It also has an optional source flag and an all flag, and every field is filled through
 * setters.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

import com.dalvino.cfd.android.xml.request.InstXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PositionClose", strict = false)
public class PositionCloseXml {
    @Element(name = "Inst", required = false)
    private InstXml positionCloseInst;

    @Attribute(name= "src", required = false)
    private String sourceFlag;

    /**
     * Primitive, so all is written on every serialization, false unless setAll(true) was called.
     */
    @Attribute(name = "all", required = false)
    private boolean all;

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public InstXml getPositionCloseInst() {
        return positionCloseInst;
    }

    public void setPositionCloseInst(InstXml positionCloseInst) {
        this.positionCloseInst = positionCloseInst;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }
}
