/*
 * Subclass that inflates the row layout into itself exactly once and then looks up the six text
 * views, so bind works as soon as build returns.
 */
package com.dalvino.cfd.android.ui.watchlist;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dalvino.cfd.android.R;

public final class WatchlistItemView_ extends WatchlistItemView {

  private Context context_;
  /**
   * Guards against inflating twice, because build calls onFinishInflate directly and it may also
   * be called again later.
   */
  private boolean mAlreadyInflated_ = false;

  public WatchlistItemView_(Context context) {
    super(context);
    init_();
  }

  private void init_() {
    context_ = getContext();
    if (context_ instanceof Activity) {
      Activity activity = (Activity) context_;
    }
  }

  private void afterSetContentView_() {
    perfProzentual = ((TextView) findViewById(R.id.perfProzentual));
    perfNominal = ((TextView) findViewById(R.id.perfNominal));
    name = ((TextView) findViewById(R.id.name));
    currency = ((TextView) findViewById(R.id.currency));
    briefKurs = ((TextView) findViewById(R.id.briefKurs));
    geldKurs = ((TextView) findViewById(R.id.geldKurs));
  }

  @Override
  public void onFinishInflate() {
    if (!mAlreadyInflated_) {
      mAlreadyInflated_ = true;
      inflate(getContext(), R.layout.watch_list_item, this);
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  public static WatchlistItemView build(Context context) {
    WatchlistItemView_ instance = new WatchlistItemView_(context);
    // Called directly so that the layout is inflated and the views are looked up before the
    // instance is returned.
    instance.onFinishInflate();
    return instance;
  }
}
