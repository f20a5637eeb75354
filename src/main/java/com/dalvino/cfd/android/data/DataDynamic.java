/*
 * Holds the account's changing data in one shared instance: open orders, open positions, account
 * info and the latest quote per instrument ID. Orders and account info are swapped whole through
 * setters, quotes are merged into a concurrent map, and positions can also be patched per
 * instrument; clear() drops everything.
 */
package com.dalvino.cfd.android.data;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteXml;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.RespQuotesXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.OrdXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.PosXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.RespAccountInfoXml;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@EBean(scope = Scope.Singleton)
public class DataDynamic {

	private List<OrdXml> openOrders;
	private List<PosXml> openPositions;
	private RespAccountInfoXml respAccountInfo;
	private Map<String, QuoteXml> quotesByInstrumentId;

	public DataDynamic() {
		quotesByInstrumentId = new ConcurrentHashMap<String, QuoteXml>();
	}

	public List<OrdXml> getOpenOrders() {
		return openOrders;
	}

	public void setOpenOrders(List<OrdXml> openOrders) {
		this.openOrders = openOrders;
	}

	public List<PosXml> getOpenPositions() {
		return openPositions;
	}

	public void setOpenPositions(List<PosXml> openPositions) {
		this.openPositions = openPositions;
	}

	public RespAccountInfoXml getRespAccountInfo() {
		return respAccountInfo;
	}

	public void setRespAccountInfo(RespAccountInfoXml respAccountInfo) {
		this.respAccountInfo = respAccountInfo;
	}

	public QuoteXml getQuote(String instrumentID) {
		return Utils.isNullOrEmpty(instrumentID) ? null : quotesByInstrumentId
				.get(instrumentID);
	}

	/**
	 * Merges: with A and B stored and a response of B' and C, the map ends as A, B', C. A null or
	 * empty response changes nothing.
	 */
	public void setQuotes(RespQuotesXml respQuotes) {
		if (respQuotes != null && respQuotes.getQuotes() != null
				&& !respQuotes.getQuotes().isEmpty()) {
			for (QuoteXml quote : respQuotes.getQuotes()) {
				quotesByInstrumentId.put(quote.getInstrumentID(), quote);
			}
		}

	}

	public void clear() {
		openOrders = null;
		openPositions = null;
		respAccountInfo = null;
		quotesByInstrumentId.clear();
	}

	/**
	 * Each response position replaces the stored one for its instrument and goes to the end, so
	 * [A1, B1] patched with [A2] becomes [B1, A2]; unmatched ones are appended. Nothing changes
	 * while openPositions is null.
	 */
	public void updateOpenPosition(List<PosXml> respOpenPositions) {
		for (PosXml posFromResponse : respOpenPositions) {
			if (openPositions != null) {
				final PosXml currentPosition = getCurrentPosition(posFromResponse
						.getInstrumentID());
				openPositions.remove(currentPosition);
				openPositions.add(posFromResponse);
			}
		}
	}

	/**
	 * First match or null; stored positions need non-null instrument IDs.
	 */
	private PosXml getCurrentPosition(String instrumentID) {
		PosXml currPos = null;
		for (PosXml posXml : openPositions) {
			if (posXml.getInstrumentID().equals(instrumentID)) {
				currPos = posXml;
				break;
			}
		}
		return currPos;
	}

}
