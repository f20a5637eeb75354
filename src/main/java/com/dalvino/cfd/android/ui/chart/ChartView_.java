/*
 * Completes ChartView construction and routes repaint through a Handler. Both build methods
 * construct the view and call onFinishInflate themselves, because views made in code are not
 * inflated. The once-only flag keeps a later framework call from repeating the setup.
 */
package com.dalvino.cfd.android.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

public final class ChartView_
    extends ChartView {

  private Context context_;

  private boolean mAlreadyInflated_ = false;

  /**
   * Created during construction, so it posts to the looper of the thread that constructed the
   * view, usually the UI thread.
   */
  private Handler handler_ = new Handler();

  public ChartView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public ChartView_(Context context, boolean isLive, EnumChartType chartType, ChartPanel chartPanel) {
    super(context, isLive, chartType, chartPanel);
    init_();
  }

  private void init_() {
    context_ = getContext();
    if (context_ instanceof Activity) {
      Activity activity = ((Activity) context_);
    }
  }

  @Override
  public void onFinishInflate() {
    if (!mAlreadyInflated_) {
      mAlreadyInflated_ = true;
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  private void afterSetContentView_() {
  }

  public static ChartView build(Context context, boolean isLive, EnumChartType chartType, ChartPanel chartPanel) {
    ChartView_ instance = new ChartView_(context, isLive, chartType, chartPanel);
    instance.onFinishInflate();
    return instance;
  }

  public static ChartView build(Context context, AttributeSet attrs) {
    ChartView_ instance = new ChartView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void repaint() {
    // repaint returns before any drawing happens; the real repaint runs later on the handler's
    // thread, where a RuntimeException is logged instead of thrown.
    handler_.post(new Runnable() {
      public void run() {
        try {
          ChartView_.super.repaint();
        } catch (RuntimeException e) {
          Log.e("ChartView_", "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    }
    );
  }

}
