/*
 * Holds the user's watchlist as rows for a list view and keeps each row's quote fields current.
 * After injection, initAdapter loads the size limit, rebuilds the rows from the stored instrument
 * ids via addRow, and registers the row ids with the quote refresher. When quotes arrive,
 * onDataUpdated reads each row's quote from the dynamic data and hands it to
 * updateWatchlistQuotesView, which writes the fields and redraws the list. addRow refuses
 * duplicate ids and any id whose semicolon-joined list would exceed the system limit; ids with no
 * named instrument are dropped and flagged so the caller can resave the cleaned list.
 */
package com.dalvino.cfd.android.ui.watchlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl;
import com.dalvino.cfd.android.util.EnumQuotesDir;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.InstXml;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqQuotesInstXml;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.EnumSystemParamKey;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.TradingParamXml;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EBean
public class WatchListAdapter extends BaseAdapter implements RefreshObserver {

  @RootContext
  protected Context context;

  @Bean
  protected QuotesRefreshObservableImpl refreshQuotes;

  @Bean
  protected DataStatic data;

  @Bean
  protected DataDynamic dynData;

  private List<WatchlistItem> watchList;

  /**
   * Stays -1 until initParams reads the system limit. While it is -1, every candidate length (at
   * least 1) exceeds it, so every add is refused.
   */
  private int maxWatchlistSize = -1;

  /**
   * Set to true when {@link InstXml} elements from MobileGate could not be
   * transformed to a {@link WatchlistItem} because instrument id was not
   * available in static data cache. This is an indicator when update
   * of the watchlist in MobileGate may be needed.
   */
  private boolean unknownInstrumentPresent = false;

  /**
   * length of ";" delimiter that separates two {@link InstXml} values.
   * <InstXml1>;<InstXml2>;...
   */
  private static final int WATCHLIST_INSTRUMENTID_SEPARATOR_LENGTH = ";".length();

  /**
   * Order matters: the limit must be loaded before initWatchlist calls addRow, and the rows must
   * exist before requestWatchlistQuotes collects their ids.
   */
  @AfterInject
  protected void initAdapter() {
    initParams();
    initWatchlist();
    requestWatchlistQuotes();
  }

  /**
   * Builds one quote request per row's instrument id and hands the whole set to the refresher as
   * this adapter's list. Call it again after rows change so that new instruments get quotes.
   */
  public void requestWatchlistQuotes() {

    final Set<ReqQuotesInstXml> quotesToRequest = new HashSet<ReqQuotesInstXml>();
    for (WatchlistItem watchlistItem : watchList) {
      quotesToRequest.add(new ReqQuotesInstXml(watchlistItem.getInstrumentID()));
    }
    refreshQuotes.updateListOfQuotesToRequest(this, quotesToRequest);
  }

  private void initParams() {
    maxWatchlistSize = data.getSystemParam(EnumSystemParamKey.maxWatchlist);
  }

  /**
   * Starts from an empty list and replays each stored id through addRow, so duplicates, over-limit
   * ids and unknown instruments are skipped here just as for user additions.
   */
  private void initWatchlist() {
    watchList = new ArrayList<WatchlistItem>();
    final List<InstXml> listOfInstXml = data.getUserWatchList();
    for (InstXml wListInstXml : listOfInstXml) {
      addRow(wListInstXml.getInstID());
    }

  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    WatchlistItemView watchlistItemView;
    // Reuses the recycled row view when the list supplies one; otherwise builds a freshly inflated
    // one.
    if (convertView == null) {
      watchlistItemView = WatchlistItemView_.build(context);
    } else {
      watchlistItemView = (WatchlistItemView) convertView;
    }

    watchlistItemView.bind(getItem(position));

    // Backgrounds alternate by position: even rows (0, 2, ...) get the plain selector and odd rows
    // get the alternate one.
    if (position % 2 == 0) {
      watchlistItemView.setBackgroundResource(R.drawable.list_selector_holo_light);
    } else {
      watchlistItemView.setBackgroundResource(R.drawable.list_selector_holo_light_alternate);
    }

    return watchlistItemView;
  }

  @Override
  public int getCount() {
    return watchList.size();
  }

  @Override
  public WatchlistItem getItem(int position) {
    return watchList.get(position);
  }

  /**
   * The position doubles as the id, so the ids of later rows shift when a row above them is
   * deleted.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Returns true only when a row was actually added. It returns false for an id already present,
   * an id that would exceed the limit, or an id without a named instrument. The result alone can't
   * tell these cases apart, which is why the fragment rechecks containsInstrument and
   * wouldExceedMaxSize.
   */
  public boolean addRow(String instrumentId) {
    boolean addingSuccess = false;

    if (containsInstrument(instrumentId)) {
      addingSuccess = false;
    } else if (!wouldExceedMaxSize(instrumentId)) {
      final WatchlistItem watchlistItem = toWatchlistItem(instrumentId);
      if (watchlistItem != null) {
        addingSuccess = watchList.add(watchlistItem);
        notifyDataSetChanged();
      }
    }

    return addingSuccess;
  }

  /**
   * Counts each existing id plus the candidate, each followed by one separator. For example, rows
   * "DAX" and "EURUSD" with candidate "GOLD" give (4+1)+(3+1)+(6+1)=16, which exceeds a limit of
   * 15 but not a limit of 16.
   */
  public boolean wouldExceedMaxSize(String instrumentId) {

    int totalLength = instrumentId.length() + WATCHLIST_INSTRUMENTID_SEPARATOR_LENGTH;
    for (WatchlistItem item : watchList) {
      totalLength += item.getInstrumentID().length() + WATCHLIST_INSTRUMENTID_SEPARATOR_LENGTH;
    }

    return totalLength > maxWatchlistSize;
  }

  public boolean containsInstrument(String instrumentId) {
    for (WatchlistItem item : watchList) {
      if (item.getInstrumentID().equals(instrumentId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * List.remove uses WatchlistItem.equals, which compares the stored fields including the change
   * values. The item to remove should therefore be the instance taken from this adapter.
   */
  public boolean deleteRow(WatchlistItem watchlistItem) {
    final boolean deleteSuccess = watchList.remove(watchlistItem);
    if (deleteSuccess) {
      notifyDataSetChanged();
    }
    return deleteSuccess;
  }

  /**
   * Fills new instance of {@link WatchlistItem} with attributes
   * of static instrument data and trading data of instrument.
   * If the instrument is missing or does not have a name, then <code>null</code>
   * is returned and the unknown instrument flag is set.
   */
  private WatchlistItem toWatchlistItem(String instrumentId) {
    // Both lookups happen up front. A missing trading parameter only falls back to
    // Utils.DEFAULT_PX_DEC_PLS, while a missing or empty name rejects the instrument.
    final InstrumentXml instrumentXml = data.getInstrumentById(instrumentId);
    final TradingParamXml tradingParams = data.getTradingParamByInstrument(instrumentId);

    WatchlistItem item = new WatchlistItem();
    item.setInstrumentID(instrumentId);

    if (instrumentXml != null && instrumentXml.getName() != null && instrumentXml.getName().length() > 0) {
      item.setName(instrumentXml.getName().toUpperCase(Utils.getLocale()));
      if (instrumentXml != null) {
        item.setCurrency(instrumentXml.getCurrency());
        item.setRegionID(instrumentXml.getRegionID());
      }

      item.setInstrumentPxDecPls(tradingParams != null ? tradingParams.getPxDecPls() : Utils.DEFAULT_PX_DEC_PLS);
    } else {
      // The flag stays set until setUnknownInstrumentPresent(false) is called, which the fragment
      // does after a successful save.
      unknownInstrumentPresent = true;
      item = null;
    }

    return item;
  }

  /**
   * Returns the adapter's own list rather than a copy, so changes made through it alter the
   * displayed rows without a notifyDataSetChanged.
   */
  public List<WatchlistItem> getCurrentWatchList() {
    return watchList;
  }

  /**
   * Each row's update goes through updateWatchlistQuotesView, which the subclass posts to a
   * Handler, so row fields are written on that Handler's thread.
   */
  @Override
  public void onDataUpdated() {
    for (WatchlistItem item : watchList) {
      final QuoteXml quote = dynData.getQuote(item.getInstrumentID());
      updateWatchlistQuotesView(quote, item);
    }
  }

  @UiThread
  protected void updateWatchlistQuotesView(final QuoteXml quote, final WatchlistItem item) {

    // A missing quote leaves the row untouched. The change values are replaced whenever a quote
    // exists, but the ask and bid prices are replaced only when the quote carries quote data.
    if (quote != null) {
      item.setPerfProzentual(quote.getChangePercent());
      item.setPerfNominal(quote.getChangeNominal());
      if (quote.getQuoteData() != null && !quote.getQuoteData().isEmpty()) {
        item.setBriefKurs(quote.findFirstQuotePrice(EnumQuotesDir.ASK));
        item.setGeldKurs(quote.findFirstQuotePrice(EnumQuotesDir.BID));
      }

      notifyDataSetChanged();
    }
  }

  /**
   * @return Information that some instrument ids in this adapter could not be
   *         resolved as valid instrument objects from static data cache.
   */
  public boolean isUnknownInstrumentPresent() {
    return unknownInstrumentPresent;
  }

  public void setUnknownInstrumentPresent(boolean unknownInstrumentPresent) {
    this.unknownInstrumentPresent = unknownInstrumentPresent;
  }

}
