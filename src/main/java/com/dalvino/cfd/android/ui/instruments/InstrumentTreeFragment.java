/*
 * Lets the user browse the instrument tree one level at a time. currentItem holds the ID of the
 * class being shown, with null meaning the root; it is saved with the instance state and restored
 * before the first list is built. Every move builds a new adapter through updateAdapter, which
 * also moves the quote observer from the old adapter to the new one. Tapping the back row or a
 * class row changes level. Tapping an instrument opens a chart on tablets and otherwise the same
 * context menu as a long press, offering create order, add to watch list or cancel.
 */
package com.dalvino.cfd.android.ui.instruments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.refresh.TabsContinueRefreshing;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.MainActivity;
import com.dalvino.cfd.android.ui.fragments.CfdFragment;
import com.dalvino.cfd.android.util.EnumTabs;

@EFragment(R.layout.fragment_instrument_tree)
public class InstrumentTreeFragment extends CfdFragment implements
		AdapterView.OnItemClickListener, TabsContinueRefreshing {

	@Bean
	protected QuotesRefreshObservableImpl refreshQuotes;
	@Bean
	protected MobileGateService mgService;

	@ViewById(R.id.instrumentListView)
	ListView lv;

	private InstrumentListAdapter adapter;
	/**
	 * ID of the class whose children are shown; null means the root level.
	 */
	private String currentItem;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a fresh start currentItem stays null, so the root is shown; lv has already been
		// injected at this point because the view exists before onActivityCreated.
		if (savedInstanceState != null) {
			currentItem = savedInstanceState.getString("currentItem");
		}
		updateAdapter(currentItem);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentItem", currentItem);
	}

	@AfterViews
	void init() {
		lv.setOnItemClickListener(this);
		registerForContextMenu(lv);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		InstrumentTreeItem item = adapter.getItem(info.position);

		// Only instrument rows get a menu; class rows and the back row open none.
		if (item.isInstrument()) {
			// Menu items carry this tab's index as their group, so onContextItemSelected can
			// ignore items from menus built by other fragments.
			menu.add(EnumTabs.InstrumentTree.getIndex(),
					R.id.menu_instrument_order, 0,
					R.string.instrument_create_order);
			menu.add(EnumTabs.InstrumentTree.getIndex(),
					R.id.menu_instrument_watchlist, 0,
					R.string.instrument_add_watchlist);
			menu.add(EnumTabs.InstrumentTree.getIndex(),
					R.id.menu_instrument_cancel, 0, R.string.instrument_cancel);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InstrumentTreeItem item = adapter.getItem(position);
		// The back row's parent ID is the level above; for a top-level class that is null, which
		// returns to the root.
		if (item.isBackItem()) {
			currentItem = item.getParentID();
			updateAdapter(currentItem);
		} else if (item.isClass()) {
			currentItem = item.getId();
			updateAdapter(currentItem);
		} else {
			if (isTablet()) {
				openChart(item.getId());
			} else {
				// On phones a tap shows the same menu a long press would.
				parent.showContextMenuForChild(view);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getGroupId() == EnumTabs.InstrumentTree.getIndex()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			InstrumentTreeItem instr = adapter.getItem(info.position);
			if (instr.isInstrument()) {
				switch (item.getItemId()) {
				case R.id.menu_instrument_order:
					openCreateOrder(instr.getId());
					handled = true;
					break;
				case R.id.menu_instrument_watchlist:
					((MainActivity) getActivity())
							.addToWatchList(instr.getId());
					handled = true;
					break;
				// Cancel just closes the menu and reports the item as not handled.
				case R.id.menu_instrument_cancel:
					break;
				default:
					handled = super.onContextItemSelected(item);
				}
			}
		}
		// Items from other groups return false so other fragments can handle them.
		return handled;
	}

	/**
	 * The old adapter is removed as an observer first, so a list no longer on screen stops
	 * receiving quote updates.
	 */
	private void updateAdapter(String itemID) {
		if (adapter != null) {
			refreshQuotes.removeObserver(adapter);
		}
		adapter = InstrumentListAdapter_.getInstance_(getActivity());
		adapter.init(itemID);
		lv.setAdapter(adapter);
		refreshQuotes.addObserver(adapter);
		// Runs one update at once, so statuses already in the quote data show up without waiting
		// for the next refresh.
		adapter.onDataUpdated();
	}

	/**
	 * Returns false after moving up one level and true when already at the root or before any
	 * adapter exists.
	 */
	public boolean handleOnBackPressed() {
		boolean consumed = false;
		// The back-row branch of onItemClick uses only the position, so passing null for the list
		// and row views is enough.
		if (adapter != null && !adapter.isRoot()) {
			// the first row of a non-root list is the back item
			onItemClick(null, null, 0, 0L);
		} else {
			consumed = true;
		}
		return consumed;
	}

	@Override
	public void onTabChangedContinueRefreshing(boolean isRefreshing) {
		// Turns quote refreshing on or off as this tab is shown or hidden.
		refreshQuotes.goOn(isRefreshing);
	}

	@Override
	public void onDestroy() {
		// Deregisters the current adapter so the refresher no longer reports to a destroyed
		// fragment's list.
		if (adapter != null) {
			refreshQuotes.removeObserver(adapter);
		}
		super.onDestroy();
	}
}
