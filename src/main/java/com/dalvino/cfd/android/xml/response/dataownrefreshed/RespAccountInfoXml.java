/*
 * Maps the RespAccountInfo element that summarises the account: its currency code, plus the
 * account value, total PnL, total margin and free cash as Double. All five attributes are
 * required, so a partial element fails parsing. DataOwnRefreshedXml may still omit the element
 * entirely, which leaves it null there.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "RespAccountInfo", strict = false)
public class RespAccountInfoXml {

    @Attribute(name = "ccy")
    private String ccy;

    /**
     * Amounts are stored as given, with no conversion to or from ccy.
     */
    @Attribute(name = "acctVal")
    private Double acctVal;

    @Attribute(name = "totPnL")
    private Double totPnL;

    @Attribute(name = "totMargin")
    private Double totMargin;

    @Attribute(name = "freeCash")
    private Double freeCash;


    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public Double getAcctVal() {
        return acctVal;
    }

    public void setAcctVal(Double acctVal) {
        this.acctVal = acctVal;
    }

    public Double getTotPnL() {
        return totPnL;
    }

    public void setTotPnL(Double totPnL) {
        this.totPnL = totPnL;
    }

    public Double getTotMargin() {
        return totMargin;
    }

    public void setTotMargin(Double totMargin) {
        this.totMargin = totMargin;
    }

    public Double getFreeCash() {
        return freeCash;
    }

    public void setFreeCash(Double freeCash) {
        this.freeCash = freeCash;
    }
}
