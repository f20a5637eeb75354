/*
 * Generated subclass that fills RefreshFragment's injected fields and offers a builder. onCreate
 * fetches each bean with getInstance_, passing the host activity, before the base onCreate runs.
 * Once a view exists, onViewCreated forwards afterSetContentView_ to every bean, casting each
 * field to its generated type. findViewById searches only the view returned by onCreateView.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.refresh.impl.AccountInfoRefreshObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.OpenOrdersRefreshObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.OpenPositionRefreshObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.OpenPositionsRefreshObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl_;
import com.dalvino.cfd.android.util.ConfigurationImpl_;

public final class RefreshFragment_ extends RefreshFragment {

	/**
	 * Holds whatever the onCreateView chain returned; it stays null when that chain returns no
	 * view.
	 */
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate so the fields are set by the time onCreateView
		// calls init; getActivity() is available here because the fragment is already attached.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	private void init_(Bundle savedInstanceState) {
		configuration = ConfigurationImpl_.getInstance_(getActivity());
		pingObservable = PingObservableImpl_.getInstance_(getActivity());
		refreshOpenOrders = OpenOrdersRefreshObservableImpl_
				.getInstance_(getActivity());
		refreshAccountInfo = AccountInfoRefreshObservableImpl_
				.getInstance_(getActivity());
		refreshQuotes = QuotesRefreshObservableImpl_
				.getInstance_(getActivity());
		refreshOpenPosition = OpenPositionRefreshObservableImpl_
				.getInstance_(getActivity());
		data = DataStatic_.getInstance_(getActivity());
		refreshOpenPositions = OpenPositionsRefreshObservableImpl_
				.getInstance_(getActivity());
	}

	/**
	 * Each cast assumes the field still holds the generated class that init_ put there; any other
	 * implementation would throw ClassCastException.
	 */
	private void afterSetContentView_() {
		((ConfigurationImpl_) configuration).afterSetContentView_();
		((PingObservableImpl_) pingObservable).afterSetContentView_();
		((OpenOrdersRefreshObservableImpl_) refreshOpenOrders)
				.afterSetContentView_();
		((AccountInfoRefreshObservableImpl_) refreshAccountInfo)
				.afterSetContentView_();
		((QuotesRefreshObservableImpl_) refreshQuotes).afterSetContentView_();
		((OpenPositionRefreshObservableImpl_) refreshOpenPosition)
				.afterSetContentView_();
		((DataStatic_) data).afterSetContentView_();
		((OpenPositionsRefreshObservableImpl_) refreshOpenPositions)
				.afterSetContentView_();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The base view setup finishes first, then every bean gets its post-layout hook.
		afterSetContentView_();
	}

	public View findViewById(int id) {
		// Returns null instead of throwing when no content view was kept.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	/**
	 * The builder is the usual way to get a correctly injected instance rather than a bare
	 * RefreshFragment.
	 */
	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public static class FragmentBuilder_ {

		private Bundle args_;

		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		/**
		 * Creates the generated subclass with an empty arguments bundle and returns it as the base
		 * type.
		 */
		public RefreshFragment build() {
			RefreshFragment_ fragment_ = new RefreshFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

}
