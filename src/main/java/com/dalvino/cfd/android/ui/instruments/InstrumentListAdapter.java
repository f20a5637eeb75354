/*
 * List adapter for one level of the instrument tree, which also observes quote refreshes. init
 * must run before the adapter is shown; it loads the children of a category from the finder and,
 * below the root, requests quotes for the instrument rows and prepends a back row that points to
 * the parent category. getView binds each row with alternating backgrounds. When quotes refresh,
 * updateInstrumentsMarketView copies each quote's trading status into the matching row and redraws
 * the list.
 */
package com.dalvino.cfd.android.ui.instruments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqQuotesInstXml;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteXml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EBean
class InstrumentListAdapter extends BaseAdapter implements RefreshObserver {

	@RootContext
	Context context;
	@Bean(InstrumentFinderImpl.class)
	InstrumentFinder instrumentFinder;
	@Bean
	protected DataDynamic dynData;
	@Bean
	protected QuotesRefreshObservableImpl refreshQuotes;

	/**
	 * The finder's own list for this level, so inserting the back row also changes the finder's
	 * copy; until init runs it is null and getCount would throw.
	 */
	private List<InstrumentTreeItem> items;
	private boolean isRoot = false;

	void init(String category) {
		items = instrumentFinder.findAll(category);
		if (category != null) {
			// Quotes are requested before the back row is added; that row is not an instrument, so
			// it would be skipped anyway.
			requestQuotes();
			// A top-level category has no '@' in its ID, so parentCategory is null and the back
			// row leads to the root.
			String parentCategory = instrumentFinder.getParentOf(category);
			InstrumentTreeItem backItem = InstrumentTreeItem
					.asBackItem(context.getResources().getString(
							R.string.instrument_list_up), parentCategory);
			// The back row always sits at position 0 below the root; the fragment's back-key
			// handling relies on that.
			items.add(0, backItem);
			isRoot = false;
		} else {
			isRoot = true;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstrumentTreeItemView itemView;
		// A recycled row view is reused instead of building a new one.
		if (convertView == null) {
			itemView = InstrumentTreeItemView_.build(context);
		} else {
			itemView = (InstrumentTreeItemView) convertView;
		}
		itemView.bind(getItem(position));
		// Even positions use the plain selector and odd ones the alternate, so rows 0, 2, 4 match
		// and rows 1, 3 differ.
		if (position % 2 == 0) {
			itemView.setBackgroundResource(R.drawable.list_selector_holo_light);
		} else {
			itemView.setBackgroundResource(R.drawable.list_selector_holo_light_alternate);
		}
		return itemView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public InstrumentTreeItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID, so IDs are stable only while the list is unchanged.
		return position;
	}

	public List<InstrumentTreeItem> getItems() {
		return items;
	}

	public boolean isRoot() {
		return isRoot;
	}

	@Override
	public void onDataUpdated() {
		updateInstrumentsMarketView();
	}

	@UiThread
	protected void updateInstrumentsMarketView() {
		// Rows with no quote keep their status; notifyDataSetChanged runs once for each row that
		// has a quote, not once per pass.
		for (InstrumentTreeItem item : items) {
			QuoteXml quote = dynData.getQuote(item.getId());
			if (quote != null) {
				item.setTradingStatus(quote.getTradingStatus());
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Only instrument rows are collected; class rows and the back row add nothing to the set.
	 */
	private void requestQuotes() {
		Set<ReqQuotesInstXml> quotesToRequest = new HashSet<ReqQuotesInstXml>();
		for (InstrumentTreeItem item : items) {
			if (item.isInstrument()) {
				quotesToRequest.add(new ReqQuotesInstXml(item.getId()));
			}
		}
		refreshQuotes.updateListOfQuotesToRequest(this, quotesToRequest);
	}
}
