/*
 * Models the DataGenRefresh request, which carries a ReqQuotes child, a ReqPriceHistory child, or
 * both. Each constructor sets one of them and leaves the other null, so only that child is written
 * unless a setter adds the second.
 */
package com.dalvino.cfd.android.xml.request.datagenrefresh;

import java.util.HashSet;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DataGenRefresh", strict = false)
public class DataGenRefreshXml {

	@Element(name = "ReqQuotes", required = false)
	private ReqQuotesXml reqQuotes;
	
	@Element(name = "ReqPriceHistory", required = false)
	private ReqPriceHistoryXml reqPriceHistory;
	

	public DataGenRefreshXml(ReqQuotesXml reqQuotes) {
		this.reqQuotes = reqQuotes;
	}
	
	/**
	 * Wraps the given instrument set in a new ReqQuotesXml, which keeps the same set reference and
	 * starts with fullQuote true.
	 */
	public DataGenRefreshXml(HashSet<ReqQuotesInstXml> instruments)
	{
		reqQuotes = new ReqQuotesXml(instruments);
	}
	
	public DataGenRefreshXml(ReqPriceHistoryXml reqPriceHistory)
	{
		this.reqPriceHistory = reqPriceHistory;
	}
	
	public ReqQuotesXml getReqQuotes() {
		return reqQuotes;
	}

	public void setReqQuotes(ReqQuotesXml reqQuotes) {
		this.reqQuotes = reqQuotes;
	}

	public ReqPriceHistoryXml getReqPriceHistory() {
		return reqPriceHistory;
	}

	public void setReqPriceHistory(ReqPriceHistoryXml reqPriceHistory) {
		this.reqPriceHistory = reqPriceHistory;
	}


	
}
