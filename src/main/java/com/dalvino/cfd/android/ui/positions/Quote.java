/*
 * Serializable holder for one quote on a position: last price, timestamp and the list of QuoteData
 * entries, filled by PositionsUtils.toQuote. Every field is boxed and stays null until its setter
 * is called.
 */
package com.dalvino.cfd.android.ui.positions;

import java.io.Serializable;
import java.util.List;

public class Quote implements Serializable {
    
	private static final long serialVersionUID = -3537447668926981415L;
	
	private List<QuoteData> quoteData;
	private Double lastPx;
	private Long timestamp;

	public List<QuoteData> getQuoteData() {
		return quoteData;
	}

	public void setQuoteData(List<QuoteData> quoteData) {
		this.quoteData = quoteData;
	}

	public Double getLastPx() {
		return lastPx;
	}

	public void setLastPx(Double lastPx) {
		this.lastPx = lastPx;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
}
