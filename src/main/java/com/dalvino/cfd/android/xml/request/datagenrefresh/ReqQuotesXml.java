/*
 * Wraps the ReqQuotes element: a fullQuote flag that starts true and the set of instruments to
 * quote, written inline as repeated Inst elements.
 */
package com.dalvino.cfd.android.xml.request.datagenrefresh;

import java.util.HashSet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReqQuotes", strict = false)
public class ReqQuotesXml 
{
	/**
	 * The class has no setter for this flag, so instances built here keep the default true.
	 */
	@Attribute(name = "fullQuote", required = false)
	private boolean fullQuote = true;
	
	/**
	 * inline = true writes each ReqQuotesInstXml directly under ReqQuotes with no wrapping list
	 * element. The caller's set is stored as is, so later changes to it show up in the output.
	 */
	@ElementList(inline = true, name = "Inst")
	private HashSet<ReqQuotesInstXml> instruments;

	public ReqQuotesXml(HashSet<ReqQuotesInstXml> instruments)
	{
		this.instruments = instruments;
	}
	
	public HashSet<ReqQuotesInstXml> getInstruments() {
		return instruments;
	}

	public void setInstruments(HashSet<ReqQuotesInstXml> instruments) {
		this.instruments = instruments;
	}
}
