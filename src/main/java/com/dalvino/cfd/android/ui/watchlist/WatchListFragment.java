/*
 * Shows the watchlist in a list, lets the user open charts or orders and delete rows, and saves
 * every change to the MobileGate service. Once views are bound, the adapter becomes a quote
 * observer and refreshing starts; if the adapter dropped unknown ids while loading, the cleaned
 * list is saved at once. Add and delete first change the adapter, then save the full list in the
 * background, then update the static data cache. Save errors are logged and shown on the UI
 * thread, and the observer is removed in onDestroy.
 */
package com.dalvino.cfd.android.ui.watchlist;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.TabsContinueRefreshing;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.fragments.CfdFragment;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.EnumTabs;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.xml.request.InstXml;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_watch_list)
public class WatchListFragment extends CfdFragment implements TabsContinueRefreshing {

  private static final Logger LOG = LoggerFactory.getLogger(WatchListFragment.class.getSimpleName());

  @ViewById(R.id.watchList)
  protected ListView lv;

  @Bean
  protected WatchListAdapter adapter;

  @Bean
  protected QuotesRefreshObservableImpl refreshQuotes;
  @Bean
  protected DataStatic dataStatic;
  @Bean
  protected MobileGateService mgService;

  @AfterViews
  protected void bindAdapter() {
    lv.setAdapter(adapter);
    registerForContextMenu(lv);

    refreshQuotes.addObserver(adapter);
    refreshQuotes.goOn(true);

    if (adapter.isUnknownInstrumentPresent()) {
      replaceWatchlistInMG();
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    // The new-order entry is offered only on tablets, where a plain click opens the chart instead
    // of an order.
    if (isTablet()) {
      menu.add(EnumTabs.WatchList.getIndex(), R.id.menu_watchlist_new_order, 0, R.string.watchlist_new_order);
    }
    menu.add(EnumTabs.WatchList.getIndex(), R.id.menu_watchlist_instrument_delete, 0, R.string.watchlist_instrument_delete);
    menu.add(EnumTabs.WatchList.getIndex(), R.id.menu_watchlist_instrument_cancel, 0, R.string.watchlist_instrument_cancel);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean handled = true;

    // Entries are grouped by the watchlist tab index, so selections from other context menus are
    // reported as unhandled.
    if (item.getGroupId() != EnumTabs.WatchList.getIndex()) {
      handled = false;
    } else {
      // The cast holds because the context menu was registered for the ListView; its position
      // indexes the adapter directly.
      final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      final WatchlistItem watchlistItem = adapter.getItem(info.position);

      switch (item.getItemId()) {
      case R.id.menu_watchlist_new_order:
        openCreateOrder(watchlistItem.getInstrumentID());
        break;
      case R.id.menu_watchlist_instrument_delete:
        removeFromWatchlistRow(watchlistItem);
        break;
      case R.id.menu_watchlist_instrument_cancel:
        //nothing to do
        break;
      default:
        handled = super.onContextItemSelected(item);
        break;
      }
    }
    return handled;
  }

  /**
   * Tablets open the chart on a click, while phones go straight to order creation.
   */
  @ItemClick
  protected void watchListItemClicked(final WatchlistItem watchlistItem) {
    if (isTablet()) {
      openChart(watchlistItem.getInstrumentID());
    } else {
      openCreateOrder(watchlistItem.getInstrumentID());
    }
  }

  /**
   * The server save and the cache update happen only when the row was actually removed.
   */
  private void removeFromWatchlistRow(final WatchlistItem watchlistItem) {
    if (adapter.deleteRow(watchlistItem)) {
      replaceWatchlistInMG();
      dataStatic.removeInstrumentFromWatchlist(watchlistItem.getInstrumentID());
    }
  }

  /**
   * Adds an instrument id to the current user's watchlist. The instrument id is checked, if it can be resolved
   * using static data cache with instrument data. If so the instrument is appended to the current watchlist,
   * which is then immediately saved by a call to {@link WatchListFragment#replaceWatchlistInMG()}.
   *
   * If the watchlist would exceed the max size available for storing the watchlist in MobileGate an error
   * is shown to the user.
   *
   * @param instrumentId instrumentId which is added to watchlist
   */
  public void addToWatchListRow(String instrumentId) {
    // Order: the row is added, the full list is saved, the cache is updated, and then quotes are
    // requested for the enlarged row set.
    if (adapter.addRow(instrumentId)) {
      replaceWatchlistInMG();
      final InstXml instr = new InstXml();
      instr.setInstID(instrumentId);
      dataStatic.addInstrumentToWatchlist(instr);

      adapter.requestWatchlistQuotes();
    } else if (!adapter.containsInstrument(instrumentId) && adapter.wouldExceedMaxSize(instrumentId)) {
      showError(getResources().getString(R.string.watchlist_max_size_exceeded));
    }
  }

  /**
   * Replaces the content of watch list in MobileGate service by the current watchlist.
   */
  @Background
  protected void replaceWatchlistInMG() {
    // Runs on a background thread and sends the adapter's whole list as it is at that moment. On
    // failure the unknown flag stays set and the message goes through showError, which switches to
    // the UI thread.
    try {
      mgService.updateWatchlist(toInstXml(adapter.getCurrentWatchList()));
      adapter.setUnknownInstrumentPresent(false);
    } catch (CFDResponseEntityException e) {
      if (LOG.isDebugEnabled()) {
        LOG.debug(e.getMessage(), e);
      }
      showError(e.getMessage());
    }

  }

  private ArrayList<InstXml> toInstXml(List<WatchlistItem> watchList) {
    final ArrayList<InstXml> watchListSave = new ArrayList<InstXml>();
    for (WatchlistItem watchlistItem : watchList) {
      final InstXml instXml = new InstXml();
      instXml.setInstID(watchlistItem.getInstrumentID());
      watchListSave.add(instXml);
    }
    return watchListSave;
  }

  /**
   * Pauses or resumes the shared quote refresher when the tab changes.
   */
  @Override
  public void onTabChangedContinueRefreshing(boolean isRefreshing) {
    refreshQuotes.goOn(isRefreshing);
  }

  @UiThread
  protected void showError(String msg) {
    NotificationDialogManager.showError(msg);
  }

  /**
   * Unregisters the adapter first so the refresher stops calling into it once the fragment is
   * gone.
   */
  @Override
  public void onDestroy() {
    refreshQuotes.removeObserver(adapter);
    super.onDestroy();
  }
}
