/*
 * Wires ChartPanel to its layout and data bean, and moves setInstrument onto a background
 * executor. The constructor fetches the DataStatic_ instance. onFinishInflate inflates chart_panel
 * once, binds group, lets the bean finish its own setup, and then calls init, which builds the
 * chart view.
 */
package com.dalvino.cfd.android.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic_;

public final class ChartPanel_
    extends ChartPanel {

  private Context context_;

  private boolean mAlreadyInflated_ = false;

  public ChartPanel_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  private void init_() {
    context_ = getContext();
    if (context_ instanceof Activity) {
      Activity activity = ((Activity) context_);
    }
    data = DataStatic_.getInstance_(context_);
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps a second onFinishInflate call from inflating the layout twice, for example
    // after build has already called it.
    if (!mAlreadyInflated_) {
      mAlreadyInflated_ = true;
      inflate(getContext(), R.layout.chart_panel, this);
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  private void afterSetContentView_() {
    group = ((LinearLayout) findViewById(R.id.chartPlot));
    ((DataStatic_) data).afterSetContentView_();
    init();
  }

  /**
   * Views created in code are not inflated, so the framework never calls onFinishInflate for them;
   * build calls it itself.
   */
  public static ChartPanel build(Context context, AttributeSet attrs) {
    ChartPanel_ instance = new ChartPanel_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void setInstrument(final String instrumentID) {
    // The call returns at once; a RuntimeException inside is logged rather than passed back to the
    // caller.
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try {
          ChartPanel_.super.setInstrument(instrumentID);
        } catch (RuntimeException e) {
          Log.e("ChartPanel_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    }
    );
  }

}
