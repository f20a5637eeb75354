/*
 * Binds the eight attributes of one TPar XML element to fields through Simple XML, and
 * DataOwnStaticXml keeps a list of these. The annotations sit on the fields, so the framework
 * fills the fields directly rather than calling the setters.
 */
package com.dalvino.cfd.android.xml.response.dataownstatic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TPar", strict = false)
public class TradingParamXml {

    /**
     * No attribute here sets required to false, so a TPar missing any of the eight fails to
     * deserialize instead of falling back to a zero or null default.
     */
    @Attribute(name = "instID")
    private String instID;

    @Attribute(name = "isTrading")
    private boolean isTrading;

    @Attribute(name = "maxOQ")
    private int maxOQ;

    @Attribute(name = "maxPQ")
    private int maxPQ;

    /**
     * This is read as a double, so a decimal value such as 0.5 parses, while the int fields would
     * reject a value with a fraction.
     */
    @Attribute(name = "mrgCoef")
    private double mrgCoef;

    @Attribute(name = "pxDecPls")
    private int pxDecPls;

    @Attribute(name = "tickSz")
    private double tickSz;

    @Attribute(name = "tickVal")
    private double tickVal;

    public TradingParamXml() {
        super();
    }

    public String getInstID() {
        return instID;
    }

    public void setInstID(String instID) {
        this.instID = instID;
    }

    public boolean isTrading() {
        return isTrading;
    }

    public void setTrading(boolean isTrading) {
        this.isTrading = isTrading;
    }

    public int getMaxOQ() {
        return maxOQ;
    }

    public void setMaxOQ(int maxOQ) {
        this.maxOQ = maxOQ;
    }

    public int getMaxPQ() {
        return maxPQ;
    }

    public void setMaxPQ(int maxPQ) {
        this.maxPQ = maxPQ;
    }

    public double getMrgCoef() {
        return mrgCoef;
    }

    public void setMrgCoef(double mrgCoef) {
        this.mrgCoef = mrgCoef;
    }

    public int getPxDecPls() {
        return pxDecPls;
    }

    public void setPxDecPls(int pxDecPls) {
        this.pxDecPls = pxDecPls;
    }

    public double getTickSz() {
        return tickSz;
    }

    public void setTickSz(double tickSz) {
        this.tickSz = tickSz;
    }

    public double getTickVal() {
        return tickVal;
    }

    public void setTickVal(double tickVal) {
        this.tickVal = tickVal;
    }

}
