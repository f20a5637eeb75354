/*
 * Subclass that carries out the setup the annotations on InstrumentTreeItemView ask for: it
 * inflates the instrument_tree_item layout into itself and looks up the title and subtitle views.
 * build() is the entry point for code that creates rows. It calls onFinishInflate at once, because
 * a view built in code is not inflated from a layout and so never gets that callback otherwise.
 */
package com.dalvino.cfd.android.ui.instruments;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dalvino.cfd.android.R;

public final class InstrumentTreeItemView_ extends InstrumentTreeItemView {

	private boolean		mAlreadyInflated_	= false;

	private Context	context_;


	public InstrumentTreeItemView_(Context context) {
		super(context);
		init_();
	}


	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			final Activity activity = (Activity) context_;
		}
	}


	private void afterSetContentView_() {
		this.subtitle = (TextView) findViewById(R.id.instrumentItemSubtitle);
		this.title = (TextView) findViewById(R.id.instrumentItemTitle);
	}


	@Override
	public void onFinishInflate() {
		// The flag makes the layout inflate only once, even if onFinishInflate runs again after
		// build() has already called it.
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.instrument_tree_item, this);
			// This has to come after inflate, because findViewById finds the two children only
			// once the layout has been added to this view.
			afterSetContentView_();
		}
		super.onFinishInflate();
	}


	public static InstrumentTreeItemView build(Context context) {
		InstrumentTreeItemView_ instance = new InstrumentTreeItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

}
