/*
 * Builds the single process-wide AuthenticationService from the application context. It sets the
 * base fields by hand: the context, a SoapRequestSender_ from its factory, and the shared
 * ConfigurationImpl_.
 */
package com.dalvino.cfd.android.soap;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.util.ConfigurationImpl_;

public final class AuthenticationService_ extends AuthenticationService {
	
	private Context context_;
	private static AuthenticationService_ instance_;

	private AuthenticationService_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((SoapRequestSender_) soapRequestSender).afterSetContentView_();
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
		// The base class reads context for error strings and preferences, and sends through
		// soapRequestSender, so both must be set here before any request method runs.
		context = context_;
		soapRequestSender = SoapRequestSender_.getInstance_(context_);
		configuration = ConfigurationImpl_.getInstance_(context_);
	}

	public void rebind(Context context) {
	}

	/**
	 * Only the first call's context is used, and its application context is stored, so the
	 * singleton holds no Activity.
	 */
	public static AuthenticationService_ getInstance_(Context context) {
		if (instance_ == null) {
			instance_ = new AuthenticationService_(context
					.getApplicationContext());
		}
		return instance_;
	}
	
}
