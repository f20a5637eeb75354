/*
 * Describes a ReqPriceHistory element that asks for one instrument's prices over a period, with
 * optional frequency and lastDate attributes. Period and frequency are stored as their XML text,
 * and the accessors convert to and from the enums, so the written attributes are the enums'
 * toString values.
 */
package com.dalvino.cfd.android.xml.request.datagenrefresh;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ReqPriceHistory", strict = false)
public class ReqPriceHistoryXml 
{
	@Attribute(name = "instID")
	private String instID;
	
	@Attribute(name = "period")
	private String period;
	
	@Attribute(name = "fq", required = false)
	private String frequency;
	
	@Attribute(name = "lastDate", required = false)
	private String lastDate;

	public String getInstID() {
		return instID;
	}

	public void setInstID(String instID) {
		this.instID = instID;
	}

	/**
	 * Converts the stored text on every call. An unset (null) or unknown period makes fromXmlValue
	 * throw IllegalArgumentException.
	 */
	public EnumPriceHistoryPeriod getPeriod() {
		return EnumPriceHistoryPeriod.fromXmlValue(period);
	}

	public void setPeriod(EnumPriceHistoryPeriod period) {
		this.period = period.toString();
	}

	/**
	 * Converts the same way. When no frequency was set or read the field is null, and this getter
	 * then throws instead of returning null.
	 */
	public EnumPriceHistoryFrequency getFrequency() {
		return EnumPriceHistoryFrequency.fromXmlValue(frequency);
	}

	/**
	 * Calls toString on the argument, so null throws NullPointerException; this setter cannot
	 * clear the attribute.
	 */
	public void setFrequency(EnumPriceHistoryFrequency frequency) {
		this.frequency = frequency.toString();
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

}
