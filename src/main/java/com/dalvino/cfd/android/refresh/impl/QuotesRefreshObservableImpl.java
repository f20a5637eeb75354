/*
 * Requests quotes for the union of instruments that the observers have asked for, writes them to
 * the shared dynamic data bean and notifies observers. Observers register their wanted sets
 * through updateListOfQuotesToRequest; removeObserver drops an observer's set, so the next refresh
 * stops requesting it.
 */
package com.dalvino.cfd.android.refresh.impl;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqQuotesInstXml;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.DataGenRefreshedXml;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class QuotesRefreshObservableImpl extends RefreshObservableImpl {

	private static final Logger LOG = LoggerFactory.getLogger(QuotesRefreshObservableImpl.class.getSimpleName());
	
	@Bean
	protected MobileGateService mgService;

	@Override
	protected MobileGateService getMgService() {
		return mgService;
	}

	@Bean
	protected DataDynamic dynData;

	@Bean
	protected DataStatic data;

	/**
	 * A ConcurrentHashMap lets refresh iterate the values while other threads put or remove
	 * entries; it rejects null keys or values with NullPointerException.
	 */
	private Map<RefreshObserver, Set<ReqQuotesInstXml>> mapOfQuotesByObserver = new ConcurrentHashMap<RefreshObserver, Set<ReqQuotesInstXml>>();

	@Override
	public void refresh() {
		try {
			HashSet<ReqQuotesInstXml> listOfReqQuotesInst = getAllRequestedQuotes();
			// With nothing requested, the gateway is not called and observers are not notified.
			if (!listOfReqQuotesInst.isEmpty()) {
				DataGenRefreshedXml dataGenRefreshed = getDataGenRefreshed(
						mgService.requestQuotes(listOfReqQuotesInst));
				if (dataGenRefreshed != null) {
					dynData.setQuotes(dataGenRefreshed.getRespQuotes());
					notifyObservers();
				}
			}
		} catch (CFDResponseEntityException cfdResponseE) {
			if (LOG.isDebugEnabled()) LOG.debug(cfdResponseE.getMessage(), cfdResponseE);
			processError(cfdResponseE);
		}
	}

	public void updateListOfQuotesToRequest(RefreshObserver observer, Set<ReqQuotesInstXml> quotes){
		// Replaces any earlier set for this observer; the set is kept by reference, so later
		// changes to it are read by the next refresh.
		mapOfQuotesByObserver.put(observer, quotes);
		wakeUp();
	}
	
	private HashSet<ReqQuotesInstXml> getAllRequestedQuotes(){
		HashSet<ReqQuotesInstXml> listOfReqQuotesInst = new HashSet<ReqQuotesInstXml>();
		// Example: observer A wants {X, Y} and B wants {Y, Z}; the merged set is {X, Y, Z}, with Y
		// once as far as ReqQuotesInstXml equality treats the two as equal.
		for (Set<ReqQuotesInstXml> quotesPerObserver : mapOfQuotesByObserver.values()) {
			listOfReqQuotesInst.addAll(quotesPerObserver);
		}
		return listOfReqQuotesInst;
	}

	@Override
	public synchronized void removeObserver(RefreshObserver myObserver) {
		// The entry goes first, so the removed observer's instruments are no longer in the merged
		// request set.
		mapOfQuotesByObserver.remove(myObserver);
		super.removeObserver(myObserver);
	}

}
