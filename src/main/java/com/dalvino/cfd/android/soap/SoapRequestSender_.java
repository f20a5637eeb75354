/*
 * Creates SoapRequestSender objects with context and configuration set by hand. Unlike the
 * singleton wrappers, each getInstance_ call returns a new object that keeps the exact context it
 * was given.
 */
package com.dalvino.cfd.android.soap;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.util.ConfigurationImpl_;

public final class SoapRequestSender_ extends SoapRequestSender {
	
	private Context context_;
	
	private SoapRequestSender_(Context context) {
		context_ = context;
		init_();
	}
	
	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((ConfigurationImpl_) configuration).afterSetContentView_();
		}
	}
	
	public View findViewById(int id) {
		Activity activity_ = (Activity) context_;
		return activity_.findViewById(id);
	}
	
	private void init_() {
		if (context_ instanceof Activity) {
			Activity context_ = (Activity) this.context_;
		}
		context = context_;
		configuration = ConfigurationImpl_.getInstance_(context_);
	}
	
	/**
	 * Swaps the context and reruns init_, which also fetches the configuration again for the new
	 * context.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
	
	public static SoapRequestSender_ getInstance_(Context context) {
		return new SoapRequestSender_(context);
	}
	
}
