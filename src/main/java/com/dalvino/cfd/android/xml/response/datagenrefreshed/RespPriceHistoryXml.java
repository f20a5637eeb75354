/*
 * Binds a RespPriceHistory element: the instrument ID, the period and frequency attribute texts,
 * and an inline list of Px bars that is null when there are no Px children. The getters convert
 * the text on every call and cache nothing. The setters store the enum's toString(), so a value
 * that was set reads back as the same constant only if fromXmlValue accepts that text.
 */
package com.dalvino.cfd.android.xml.response.datagenrefreshed;

import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryFrequency;
import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryPeriod;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RespPriceHistory", strict = false)
public class RespPriceHistoryXml {

    @Attribute(name = "instID")
    private String instID;

    /**
     * Kept as the raw string from the API; it is converted to
     * EnumPriceHistoryPeriod via the fromXmlValue method.
     */
    @Attribute(name = "period")
    private String period;

    /**
     * Optional; when it is absent, getFrequency passes null to fromXmlValue.
     */
    @Attribute(name = "fq", required = false)
    private String frequency;

    @ElementList(name = "Px", inline = true, required = false)
    private ArrayList<PxXml> prices;

    public ArrayList<PxXml> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<PxXml> prices) {
        this.prices = prices;
    }

    public String getInstID() {
        return instID;
    }

    public void setInstID(String instID) {
        this.instID = instID;
    }

    public EnumPriceHistoryPeriod getPeriod() {
        return EnumPriceHistoryPeriod.fromXmlValue(period);
    }

    public void setPeriod(EnumPriceHistoryPeriod period) {
        this.period = period.toString();
    }

    public EnumPriceHistoryFrequency getFrequency() {
        return EnumPriceHistoryFrequency.fromXmlValue(frequency);
    }

    public void setFrequency(EnumPriceHistoryFrequency frequency) {
        this.frequency = frequency.toString();
    }
}
