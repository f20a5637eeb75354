/*
 * Names one instrument in a quote request as an Inst element with an instID attribute and an
 * optional seqNum attribute. equals and hashCode look only at the instrument ID, so in the HashSet
 * held by ReqQuotesXml two entries for the same ID count as one, whatever their seqNum.
 */
package com.dalvino.cfd.android.xml.request.datagenrefresh;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Inst", strict = false)
public class ReqQuotesInstXml 
{
	@Attribute(name = "instID")
	private String instrumentID;
	
	@Attribute(name = "seqNum", required = false)
	private Integer seqNum;
	
	public ReqQuotesInstXml(String instrumentID)
	{
		this.instrumentID = instrumentID;
	}
	
	/**
	 * The int is autoboxed. The one-argument constructor leaves seqNum null, so the attribute is
	 * omitted.
	 */
	public ReqQuotesInstXml(String instrumentID, int seqNum)
	{
		this.instrumentID = instrumentID;
		this.seqNum = seqNum;
	}
	
	public String getInstrumentID() {
		return instrumentID;
	}

	/**
	 * Changing the ID of an element already in a HashSet changes its hash, and the set can then no
	 * longer find it.
	 */
	public void setInstrumentID(String instrumentID) {
		this.instrumentID = instrumentID;
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	/**
	 * Uses only instrumentID: 31 * 1 + instrumentID.hashCode(), or 31 when the ID is null, which
	 * matches equals.
	 */
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((instrumentID == null) ? 0 : instrumentID.hashCode());
		return result;
	}

	/**
	 * Equal when both IDs are null or the IDs are equal strings; seqNum is ignored. Adding ("A",
	 * 3) to a set already holding ("A", 1) therefore keeps the first entry.
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReqQuotesInstXml other = (ReqQuotesInstXml) obj;
		if (instrumentID == null) 
		{
			if (other.instrumentID != null)
				return false;
		} 
		else if (!instrumentID.equals(other.instrumentID))
		{
			return false;
		}
		return true;
	}
}
