/*
 * Subclass that wires the adapter's beans from the given context and runs initAdapter during
 * construction. It reroutes updateWatchlistQuotesView through a Handler so that row fields and
 * list redraws happen on the thread that built the adapter.
 */
package com.dalvino.cfd.android.ui.watchlist;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl_;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteXml;

public final class WatchListAdapter_ extends WatchListAdapter {

  private Context context_;
  /**
   * A Handler created without arguments binds to the constructing thread's Looper, so posted
   * updates run there; the adapter must be built on the UI thread for redraws to be valid.
   */
  private Handler handler_ = new Handler();

  private WatchListAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public void afterSetContentView_() {
    if (context_ instanceof Activity) {
      ((DataStatic_)data).afterSetContentView_();
      ((DataDynamic_)dynData).afterSetContentView_();
      ((QuotesRefreshObservableImpl_)refreshQuotes).afterSetContentView_();
    }
  }

  public View findViewById(int id) {
    Activity activity_ = ((Activity) context_);
    return activity_.findViewById(id);
  }

  /**
   * The fields are assigned before initAdapter because initParams and initWatchlist read data and
   * requestWatchlistQuotes uses refreshQuotes.
   */
  private void init_() {
    if (context_ instanceof Activity) {
      Activity activity = (Activity) context_;
    }
    context = context_;
    data = DataStatic_.getInstance_(context_);
    dynData = DataDynamic_.getInstance_(context_);
    refreshQuotes = QuotesRefreshObservableImpl_.getInstance_(context_);
    initAdapter();
  }

  public static WatchListAdapter_ getInstance_(Context context) {
    return new WatchListAdapter_(context);
  }

  /**
   * Swaps the context and reruns the whole init, which reloads the limit, rebuilds the rows and
   * re-registers the quote requests.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void updateWatchlistQuotesView(final QuoteXml quote, final WatchlistItem item) {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        try {
          // Runtime exceptions from the update are logged and swallowed instead of escaping into
          // the Handler's looper.
          WatchListAdapter_.super.updateWatchlistQuotesView(quote, item);
        } catch (RuntimeException e) {
          Log.e(WatchListAdapter_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
        }
      }
    });
  }

}
