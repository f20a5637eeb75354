/*
 * Lists the price-history period lengths. Each constant carries its XML text plus a Calendar field
 * and a count, so PER_3MONTH means 3 units of Calendar.MONTH. toString gives the XML text, and
 * fromXmlValue turns it back into a constant by prefixing PER_.
 */
package com.dalvino.cfd.android.xml.request.datagenrefresh;

import java.util.Calendar;

public enum EnumPriceHistoryPeriod 
{
	PER_1DAY("1DAY", Calendar.DATE, 1),
	PER_1WEEK("1WEEK", Calendar.DATE, 7),
	PER_1MONTH("1MONTH", Calendar.MONTH, 1),
	PER_3MONTH("3MONTH", Calendar.MONTH, 3),
	PER_6MONTH("6MONTH", Calendar.MONTH, 6),
	PER_1YEAR("1YEAR", Calendar.YEAR, 1),
	PER_3YEARS("3YEARS", Calendar.YEAR, 3)
	;
	
	private static final String PREFIX = "PER_";
	
	private String xmlValue;
	/**
	 * unit is a Calendar field constant (DATE, MONTH or YEAR) and unitCount is how many of it the
	 * period spans. PER_1WEEK is expressed as 7 DATE units.
	 */
	private int unit;
	private int unitCount;
	
	EnumPriceHistoryPeriod(String xmlValue, int unit, int unitCount)
	{
		this.xmlValue = xmlValue;
		this.unit = unit;
		this.unitCount = unitCount;
	}
	
	@Override
	public String toString()
	{
		return xmlValue;
	}
	
	public int getUnitCount()
	{
		return unitCount;
	}
	
	public int getUnit()
	{
		return unit;
	}
	
	/**
	 * For example "1YEAR" becomes "PER_1YEAR". Unknown or null text makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static EnumPriceHistoryPeriod fromXmlValue(String xmlValue)
	{
		return valueOf(PREFIX + xmlValue);
	}
}
