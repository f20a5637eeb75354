/*
 * Runs the app's background refresh workers (gateway ping, open positions, single open position,
 * account info, open orders and quotes) in step with the fragment lifecycle. The base onCreateView
 * returns no view, so the fragment shows nothing of its own; creating its view starts every worker
 * through init. onPause pauses all six, but onResume re-enables only the ping, so the others stay
 * paused until something calls goOn(true) on them. onDestroy and onDetach both stop all six
 * threads. The fields are filled by the generated subclass, so instances must be that subclass or
 * every field is null.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.impl.AccountInfoRefreshObservableImpl;
import com.dalvino.cfd.android.refresh.impl.OpenOrdersRefreshObservableImpl;
import com.dalvino.cfd.android.refresh.impl.OpenPositionRefreshObservableImpl;
import com.dalvino.cfd.android.refresh.impl.OpenPositionsRefreshObservableImpl;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl;
import com.dalvino.cfd.android.util.Configuration;
import com.dalvino.cfd.android.util.ConfigurationImpl;
import com.dalvino.cfd.android.xml.response.datagenstatic.EnumSystemParamKey;

@EFragment
public class RefreshFragment extends Fragment {
	
	@Bean(ConfigurationImpl.class)
	protected Configuration configuration;
	@Bean
	protected PingObservableImpl pingObservable;
	@Bean
	protected OpenOrdersRefreshObservableImpl refreshOpenOrders;
	@Bean
	protected AccountInfoRefreshObservableImpl refreshAccountInfo;
	@Bean
	protected QuotesRefreshObservableImpl refreshQuotes;
	@Bean
	protected OpenPositionRefreshObservableImpl refreshOpenPosition;
	@Bean
	protected DataStatic data;
	@Bean
	protected OpenPositionsRefreshObservableImpl refreshOpenPositions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base Fragment returns null here; init runs each time a view is created, so a
		// recreated view calls startThread on every worker again.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		init();
		return view;
	}

	/**
	 * Ping uses the configured gateway interval; positions, position, account info and orders
	 * share the minRefreshPeriod system parameter; quotes use maxQuoteValidTime instead.
	 */
	private void init() {
		pingObservable
				.ping(configuration.getMobileGatePingInterval());
		Integer refreshPeriod = data
				.getSystemParam(EnumSystemParamKey.minRefreshPeriod);
		refreshOpenPositions.startThread(refreshPeriod);
		refreshOpenPosition.startThread(refreshPeriod);
		refreshAccountInfo.startThread(refreshPeriod);
		refreshOpenOrders.startThread(refreshPeriod);
		Integer quotesRefreshPeriod = data
				.getSystemParam(EnumSystemParamKey.maxQuoteValidTime);
		refreshQuotes.startThread(quotesRefreshPeriod);
	}

	/**
	 * Pauses four workers but, unlike onPause, leaves the ping and account info refresh running.
	 */
	public void pauseRefreshMainActivity() {
		refreshOpenPositions.goOn(false);
		refreshOpenPosition.goOn(false);
		refreshOpenOrders.goOn(false);
		refreshQuotes.goOn(false);
	}

	@Override
	public void onPause() {
		// Every worker, including the ping, is paused before the base class pauses.
		pingObservable.goOn(false);
		refreshOpenPositions.goOn(false);
		refreshOpenPosition.goOn(false);
		refreshOpenOrders.goOn(false);
		refreshAccountInfo.goOn(false);
		refreshQuotes.goOn(false);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Only the ping resumes here; quote refreshing is switched back on elsewhere, for example
		// by InstrumentTreeFragment when its tab becomes active.
		pingObservable.goOn(true);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// onDetach follows onDestroy and repeats these calls, so each stopThread is reached twice
		// in a normal teardown and must tolerate that.
		pingObservable.stopThread();
		refreshOpenPositions.stopThread();
		refreshOpenPosition.stopThread();
		refreshOpenOrders.stopThread();
		refreshAccountInfo.stopThread();
		refreshQuotes.stopThread();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		pingObservable.stopThread();
		refreshOpenPositions.stopThread();
		refreshOpenPosition.stopThread();
		refreshOpenOrders.stopThread();
		refreshAccountInfo.stopThread();
		refreshQuotes.stopThread();
		super.onDetach();
	}
}
