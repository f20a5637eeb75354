/*
 * Holds the static market data and the user's own static data as one shared instance, plus an
 * index of instruments by ID and a counter for user order IDs. update() must run before the
 * checked getters, which throw IllegalStateException otherwise; it swaps both data sets and
 * rebuilds the index, and clear() undoes it. Lookup helpers scan the loaded lists for a system
 * parameter, trading parameter or watchlist entry.
 */
package com.dalvino.cfd.android.data;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.dalvino.cfd.android.xml.request.InstXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.CalendarXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.ClassXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.DataGenStaticXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.EnumSystemParamKey;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.MarketXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.SystemParamXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.ClientInfoXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.DataOwnStaticXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.TradingParamXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.UserParamXml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EBean(scope = Scope.Singleton)
public class DataStatic {

	/**
	 * Next user order ID; starts at 1 and is not reset by clear().
	 */
	private long ordIdUsr;
	/**
	 * Index over staticData's instruments, rebuilt by update() and emptied by clear().
	 */
	private final Map<String, InstrumentXml> instruments;
	private DataGenStaticXml staticData;
	private DataOwnStaticXml userData;

	public DataStatic() {
		ordIdUsr = 1;
		instruments = new HashMap<String, InstrumentXml>();
	}

	/**
	 * Returns the current value then increments it, so calls yield 1, 2, 3 and so on; synchronized
	 * so concurrent callers never get the same value.
	 */
	public synchronized long getOrdIdUsr() {
		return ordIdUsr++;
	}

	/**
	 * Update the content of the DataStatic without overwriting the object
	 * itself.
	 * 
	 * @param dataStatic
	 * @param dataUser
	 */
	public synchronized void update(DataGenStaticXml dataStatic,
									DataOwnStaticXml dataUser) {
		if(dataStatic == null || dataUser==null){
			throw new IllegalArgumentException();
		}
		
		staticData = dataStatic;
		userData = dataUser;
		
		// Cleared first so instruments from an earlier data set do not survive; with duplicate IDs
		// the last instrument in the list wins.
		instruments.clear();
		
		for (InstrumentXml inst : staticData.getInstruments()) {
			instruments.put(inst.getInstrumentID(), inst);
		}
	}

	private void checkDataLoaded(){
		if(staticData == null || userData == null){
			throw new IllegalStateException("DataStatic not loaded! Set it first with update()");
		}
	}

	/**
	 * Unchecked: returns null before update() or after clear().
	 */
	public DataGenStaticXml getStaticData() {
		return staticData;
	}

	public DataOwnStaticXml getUserData() {
		return userData;
	}

	public ClientInfoXml getUserClientInfo() {
		checkDataLoaded();
		return userData.getClientInfo();
	}

	public List<UserParamXml> getUserParams() {
		checkDataLoaded();
		return userData.getUserParams();
	}

	public List<InstXml> getUserWatchList() {
		checkDataLoaded();
		return userData.getWatchList();
	}

	/**
	 * Adds an instrument to the currently loaded watchlist. The change is not
	 * persistent, but will be removed when switching to a different data set.
	 * 
	 * This has no influence on the synch with the server.
	 * 
	 * @param instr
	 */
	public void addInstrumentToWatchlist(InstXml instr) {
		// Changes the list held by userData directly, so getUserWatchList reflects it; userData
		// must already be loaded.
		userData.getWatchList().add(instr);
	}

	/**
	 * Removes an instrument from the currently loaded watchlist. The change is
	 * not persistent, but will be removed when switching to a different data
	 * set.
	 * 
	 * This has no influence on the synch with the server.
	 * 
	 * @param instrumentID
	 */
	public void removeInstrumentFromWatchlist(String instrumentID) {

		for (InstXml instr : userData.getWatchList()) {

			if (instr.getInstID().equals(instrumentID)) {
				userData.getWatchList().remove(instr);
				// Stop right after removing: continuing the for-each over a list that was just
				// changed would make a standard list iterator throw
				// ConcurrentModificationException. Only the first matching entry goes.
				break;
			}
		}
	}

	public List<TradingParamXml> getTradingParams() {
		checkDataLoaded();
		return userData.getTradingParams();
	}

	public List<ClassXml> getClassification() {
		checkDataLoaded();
		return staticData.getClassification();
	}

	public List<InstrumentXml> getInstruments() {
		checkDataLoaded();
		return staticData.getInstruments();
	}

	public InstrumentXml getInstrumentById(String id) {
		checkDataLoaded();
		// Loading is checked before the null test, so a null id still throws when nothing is
		// loaded.
		return id == null ? null : instruments.get(id);
	}

	public List<SystemParamXml> getSystemParams() {
		checkDataLoaded();
		return staticData.getSystemParams();
	}

	public List<MarketXml> getMarkets() {
		checkDataLoaded();
		return staticData.getMarkets();
	}

	public List<CalendarXml> getCalendars() {
		checkDataLoaded();
		return staticData.getCalendars();
	}

	/**
	 * Returns -1 when no parameter has the key, otherwise the first matching value as an Integer.
	 */
	public Integer getSystemParam(EnumSystemParamKey key) {
		Integer res = -1;
		for (SystemParamXml param : getSystemParams()) {
			if (param.getKey().equals(key)) {
				res = Integer.valueOf(param.getValue());
				break;
			}
		}
		return res;
	}

	/**
	 * Returns null when no trading parameter matches; instrumentID must not be null since equals
	 * is called on it.
	 */
	public TradingParamXml getTradingParamByInstrument(final String instrumentID) {
		TradingParamXml tradingParam = null;
		for (TradingParamXml tradingParamXml : getTradingParams()) {
			if (instrumentID.equals(tradingParamXml.getInstID())) {
				tradingParam = tradingParamXml;
				break;
			}
		}
		return tradingParam;
	}

	public synchronized void clear() {
		staticData = null;
		userData = null;
		instruments.clear();
	}

}
