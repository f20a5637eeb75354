/*
 * Subclass that inflates the button layout into itself, binds the child views and then runs init.
 * This happens either when the framework finishes inflating the button from XML or when build
 * creates it in code.
 */
package com.dalvino.cfd.android.ui.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvino.cfd.android.R;

public final class NavigationButton_ extends NavigationButton {


	private Context context_;
	/**
	 * Guards against inflating the layout twice, since build calls onFinishInflate itself.
	 */
	private boolean mAlreadyInflated_ = false;

	public NavigationButton_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	private void init_() {
		context_ = getContext();

		if (context_ instanceof Activity) {
			Activity activity = (Activity) context_;
		}
	}

	private void afterSetContentView_() {
		navigationButtonLayout = findViewById(R.id.navigationButtonLayout);
		navigationButtonText = (TextView) findViewById(R.id.navigationButtonText);
		navigationButtonImageNormal = (ImageView) findViewById(R.id.navigationButtonImageNormal);
		navigationButtonLeftBorder = findViewById(R.id.navigationButtonLeftBorder);
		init();
	}

	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			// The super constructor has already run by now, so buttonType and both colors are set
			// before afterSetContentView_ calls init.
			inflate(getContext(), R.layout.navigation_button, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	/**
	 * For instances created in code: the framework does not call onFinishInflate on them, so build
	 * calls it before returning.
	 */
	public static NavigationButton build(Context context, AttributeSet attrs) {
		NavigationButton_ instance = new NavigationButton_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

}
