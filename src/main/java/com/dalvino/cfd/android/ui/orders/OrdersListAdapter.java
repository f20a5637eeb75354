/*
 * Supplies the rows of the open-orders list. Each refresh notification reads the open orders from
 * dynamic data and converts each one to an OrdersListItem, using static instrument and
 * trading-parameter data. Related orders are then linked to one another, and the rows are rebuilt
 * on the UI thread. Rows are drawn with OrdersListItemView on alternating backgrounds.
 */
package com.dalvino.cfd.android.ui.orders;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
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
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.OrdXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.TradingParamXml;

import java.util.ArrayList;
import java.util.List;

@EBean
public class OrdersListAdapter extends BaseAdapter implements RefreshObserver {

	@Bean
	@SuppressWarnings("rawtypes")
	protected DataStatic												data;

	@Bean
	@SuppressWarnings("rawtypes")
	protected DataDynamic												dynData;

	@RootContext
	protected Context													context;

	/**
	 * Holds only the top-level rows; an order attached to another order is reached through that
	 * row's related item instead. It is created in initAdapter, so it is null until injection
	 * finishes.
	 */
	private List<OrdersListItem>										ordersList;

	/**
	 * Indexes every converted order by its ID so that a related order can find its partner. It is
	 * filled as the loop runs, so a lookup finds only orders that came earlier in the list.
	 */
	private LongSparseArray<OrdersListItem>	ordersItemsById	= new LongSparseArray<OrdersListItem>();


	@AfterInject
	protected void initAdapter() {
		ordersList = new ArrayList<>();
	}


	/**
	 * Rebuilds the rows from scratch rather than merging, so orders missing from the new list
	 * disappear; a null list leaves the adapter empty.
	 */
	@UiThread
	protected void refreshRows(List<OrdXml> listOfOrdXml) {
		ordersList.clear();
		ordersItemsById.clear();

		if (listOfOrdXml != null) {
			for (OrdXml ordXml : listOfOrdXml) {
				OrdersListItem item = toOrderListItem(ordXml);
				if (item != null) {
					ordersItemsById.put(item.getOrderId(), item);
					// An order with no related ID always becomes its own row.
					if (item.getRelOrderId() == null) {
						ordersList.add(item);
					}
					else {
						// related orders are attached to the item they refer to
						switch (item.getRelType()) {
						// OCO: if the partner came earlier, this order is attached to it and gets
						// no row. For example, orders 5 then 6 with 6 related to 5 give one row
						// for 5 linked to 6. If the partner has not been seen yet, this order
						// becomes a row of its own.
						case OCO:
							OrdersListItem relatedOCOItem = ordersItemsById.get(item.getRelOrderId());
							if (relatedOCOItem == null) {
								ordersList.add(item);
							}
							else {
								relatedOCOItem.setRelatedOrderListItem(item);
							}
							ordersItemsById.put(item.getOrderId(), item);
							break;
						// An if-done order always gets its own row, linked to the order it refers
						// to, or to null when that order has not appeared yet.
						case IF_DONE:
							item.setRelatedOrderListItem(ordersItemsById.get(item.getRelOrderId()));
							ordersList.add(item);
							break;
						
						// Any other relation type never gets a row of its own. It is attached to
						// its related order when that order has been seen, and is otherwise left
						// out of the list.
						default:
							OrdersListItem relatedItem = ordersItemsById.get(item.getRelOrderId());
							if (relatedItem != null) {
								relatedItem.setRelatedOrderListItem(item);
							}
							break;
						}

					}

				}

			}

		}

		notifyDataSetChanged();
	}


	/**
	 * Returns null when static data does not know the instrument, and refreshRows then skips the
	 * order. A missing trading parameter falls back to the default number of price decimal places.
	 */
	private OrdersListItem toOrderListItem(OrdXml ordXml) {
		InstrumentXml instrument = data.getInstrumentById(ordXml.getInstrumentID());
		TradingParamXml tradingParam = data.getTradingParamByInstrument(ordXml.getInstrumentID());
		if (instrument != null) {
			OrdersListItem item = new OrdersListItem();
			item.setInstrumentID(ordXml.getInstrumentID());
			item.setInstrumentName(instrument.getName());
			item.setInstrumentPxDecPls(tradingParam != null ? tradingParam.getPxDecPls() : Utils.DEFAULT_PX_DEC_PLS);
			item.setTxnTm(Utils.toSafeFrontendView(ordXml.getTxnTm()));
			item.setOrderType(ordXml.getOrdType());
			item.setOrderDir(ordXml.getOrdDir());
			item.setOrderStatus(ordXml.getOrdStat());

			item.setOrderId(ordXml.getOrdID());
			// Copies the related ID into a Long and keeps null as "no relation"; refreshRows
			// relies on that null to decide between a row and an attachment.
			item.setRelOrderId(ordXml.getRelOrdID()==null?null:Long.valueOf(ordXml.getRelOrdID().longValue()));
			item.setRelType(ordXml.getRelType());

			item.setValidDate(Utils.toSafeFrontendView(ordXml.getValidDate()));
			item.setQuantity(Utils.toSafeFrontendView(ordXml.getQuantity()));
			item.setSltp(Utils.toSafeFrontendView(ordXml.getSltp()));
			item.setLimitPrice(ordXml.getLimitPrice());
			item.setStopPrice(ordXml.getStopPrice());
			item.setMarketPrice(ordXml.getMarketPrice());

			item.setCurrency(Utils.toSafeFrontendView(instrument.getCurrency()));
			item.setTslt(Utils.toSafeFrontendView(ordXml.getTslt()));

			return item;
		}
		else {
			return null;
		}
	}


	@Override
	public int getCount() {
		return ordersList.size();
	}


	@Override
	public OrdersListItem getItem(int position) {
		return ordersList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs are not stable across refreshes.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrdersListItem item = getItem(position);
		OrdersListItemView orderView;
		// Reuses the recycled row when the list view supplies one, and otherwise builds a new row
		// with its layout already inflated.
		if (convertView == null) {
			orderView = OrdersListItemView_.build(context);
		}
		else {
			orderView = (OrdersListItemView) convertView;
		}

		orderView.bind(item);
		// alternate row backgrounds
		if (position % 2 == 0)
			orderView.setBackgroundResource(R.drawable.list_selector_holo_light);
		else
			orderView.setBackgroundResource(R.drawable.list_selector_holo_light_alternate);

		return orderView;
	}


	@Override
	public void onDataUpdated() {
		refreshRows(dynData.getOpenOrders());
	}

}
