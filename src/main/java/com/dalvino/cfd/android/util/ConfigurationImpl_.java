/*
 * Builds a ConfigurationImpl for a given Context, a new object on each getInstance_ call. The
 * constructor and rebind both store the context, copy it to the inherited field and rerun
 * loadConfiguration.
 */
package com.dalvino.cfd.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ConfigurationImpl_ extends ConfigurationImpl {

	private Context context_;

	private ConfigurationImpl_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
		}
	}

	public View findViewById(int id) {
		// Throws ClassCastException when the stored context is not an Activity.
		Activity activity_ = (Activity) context_;
		return activity_.findViewById(id);
	}

	private void init_() {
		if (context_ instanceof Activity) {
			Activity context_ = (Activity) this.context_;
		}
		context = context_;
		loadConfiguration();
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

	public static ConfigurationImpl_ getInstance_(Context context) {
		return new ConfigurationImpl_(context);
	}

}
