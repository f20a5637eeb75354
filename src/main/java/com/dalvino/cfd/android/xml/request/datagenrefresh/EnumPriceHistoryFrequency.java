/*
 * Lists the price-history sampling frequencies and pairs each constant with the text used in the
 * XML. toString returns that text, and fromXmlValue maps it back by adding the FQ_ prefix.
 */
package com.dalvino.cfd.android.xml.request.datagenrefresh;

public enum EnumPriceHistoryFrequency 
{
	FQ_1MIN("1MIN"),
	FQ_5MIN("5MIN"),
	FQ_15MIN("15MIN"),
	FQ_1HOUR("1HOUR"),
	FQ_1DAY("1DAY"),
	FQ_1WEEK("1WEEK"),
	FQ_1MONTH("1MONTH")
	;
	
	/**
	 * 60 * 1000 = 60000 ms, one minute, the same span as the smallest frequency FQ_1MIN.
	 */
	public static final long MIN_INTERVAL_MS = 60 * 1000;
	
	private static final String PREFIX = "FQ_";
	
	private String xmlValue;
	
	EnumPriceHistoryFrequency(String xmlValue)
	{
		this.xmlValue = xmlValue;
	}
	
	@Override
	public String toString()
	{
		return xmlValue;
	}
	
	/**
	 * For example "5MIN" becomes "FQ_5MIN" and yields FQ_5MIN. Text with no matching constant
	 * makes valueOf throw IllegalArgumentException, and so does null, which becomes "FQ_null".
	 */
	public static EnumPriceHistoryFrequency fromXmlValue(String xmlValue)
	{
		return valueOf(PREFIX + xmlValue);
	}
}
