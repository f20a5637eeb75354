/*
 * Subclass that wires the dependencies OrdersListAdapter declares through annotations. It sets the
 * context and the shared static and dynamic data instances, runs initAdapter, and routes
 * refreshRows through its Handler. Callers obtain instances from getInstance_, and rebind swaps in
 * a new context and repeats the same wiring.
 */
package com.dalvino.cfd.android.ui.orders;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.OrdXml;

import java.util.List;

public final class OrdersListAdapter_ extends OrdersListAdapter {

	private Context		context_;

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the adapter, so
	 * posted refreshRows work runs on that thread.
	 */
	private Handler	handler_	= new Handler();


	private OrdersListAdapter_(Context context) {
		context_ = context;
		init_();
	}


	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((DataStatic_) super.data).afterSetContentView_();
			((DataDynamic_) super.dynData).afterSetContentView_();
		}
	}


	/**
	 * Works only when the context is an Activity; any other context makes the cast throw.
	 */
	public View findViewById(int id) {
		final Activity activity_ = (Activity) context_;
		return activity_.findViewById(id);
	}


	private void init_() {
		final Context context = context_;
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
		}
		// The fields are set before initAdapter runs; initAdapter then replaces the order list, so
		// a rebind also starts from an empty row list.
		super.context = context_;
		super.data = DataStatic_.getInstance_(context_);
		super.dynData = DataDynamic_.getInstance_(context_);
		initAdapter();
	}


	public static OrdersListAdapter_ getInstance_(Context context) {
		return new OrdersListAdapter_(context);
	}


	public void rebind(Context context) {
		context_ = context;
		init_();
	}


	@Override
	public void refreshRows(final List<OrdXml> listOfOrdXml) {
		// Posts the work instead of running it directly, so background callers never touch the
		// list or call notifyDataSetChanged themselves. A runtime exception inside the runnable is
		// logged and swallowed rather than thrown on the looper.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				try {
					OrdersListAdapter_.super.refreshRows(listOfOrdXml);
				}
				catch (RuntimeException e) {
					Log.e("OrdersListAdapter_", "A runtime exception was thrown while executing" + " code in a runnable", e);
				}
			}
		});

	}

}
