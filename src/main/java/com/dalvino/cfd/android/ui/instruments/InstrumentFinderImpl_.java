/*
 * Generated subclass that injects DataStatic into InstrumentFinderImpl and then runs setup, in
 * place of the @AfterInject hook. Each getInstance_ call builds a new finder, so every caller gets
 * its own tree built from the data. rebind swaps the context and repeats both injection and setup.
 */
package com.dalvino.cfd.android.ui.instruments;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalvino.cfd.android.data.DataStatic_;

public final class InstrumentFinderImpl_ extends InstrumentFinderImpl {

	private Context context_;

	private InstrumentFinderImpl_(Context context) {
		context_ = context;
		init_();
	}

	public void afterSetContentView_() {
		if (context_ instanceof Activity) {
			((DataStatic_) db).afterSetContentView_();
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
		// db must be assigned before setup, which reads every classification and instrument from
		// it.
		db = DataStatic_.getInstance_(context_);
		setup();
	}

	public static InstrumentFinderImpl_ getInstance_(Context context) {
		return new InstrumentFinderImpl_(context);
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
