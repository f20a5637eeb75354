/*
 * Shows the open orders and handles actions on each one. Once the views exist, the list is
 * connected to OrdersListAdapter, the adapter is registered with the open-orders refresh
 * observable, and polling starts. Tab changes pause or resume polling, and onDestroy unregisters
 * the adapter. A tap opens a chart on tablets or a context menu on phones. The delete entry asks
 * for confirmation and then cancels the order on a background thread through the mobile gate
 * service, reports the outcome in a dialog, and forces a refresh.
 */
package com.dalvino.cfd.android.ui.orders;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.refresh.TabsContinueRefreshing;
import com.dalvino.cfd.android.refresh.impl.OpenOrdersRefreshObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.CreateOrderActivity_;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.ui.fragments.CfdFragment;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.EnumTabs;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.dataownmodified.EnumExecTyp;
import com.dalvino.cfd.android.xml.response.dataownmodified.ExecutionReportXml;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

@EFragment(R.layout.fragment_orders_list)
public class OrdersListFragment extends CfdFragment implements AdapterView.OnItemClickListener, TabsContinueRefreshing {

	private static final Logger	LOG		= LoggerFactory.getLogger(OrdersListFragment.class.getSimpleName());

	@ViewById(R.id.ordersList)
	protected ListView						lv;

	@Bean
	protected OrdersListAdapter	adapter;

	@Bean
	protected OpenOrdersRefreshObservableImpl openOrdersRefresh;
	
	@Bean
	protected MobileGateService mgService;


	@AfterViews
	protected void bindAdapter() {
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		registerForContextMenu(lv);
		
		// Registering the adapter before polling starts means refresh results reach it as soon as
		// they arrive. The direct call below fills the list from the open orders already held,
		// instead of waiting for the first refresh.
		openOrdersRefresh.addObserver(adapter);
		openOrdersRefresh.goOn(true);
		adapter.onDataUpdated();
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Every entry uses the orders tab index as its group ID, which onContextItemSelected
		// checks; the watchlist entry is added only on tablets.
		menu.add(EnumTabs.OrdersList.getIndex(), R.id.menu_orders_delete, 0, R.string.orders_delete);
		if (isTablet()){
			menu.add(EnumTabs.OrdersList.getIndex(), R.id.menu_orders_watchlist, 0, R.string.instrument_add_watchlist);
		}
		menu.add(EnumTabs.OrdersList.getIndex(), R.id.menu_orders_cancel, 0, R.string.orders_cancel);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// On tablets a tap opens the instrument's chart; on phones it opens the same context menu
		// as a long press.
		if (isTablet()){
			OrdersListItem ordersListItem = adapter.getItem(position);
			openChart(ordersListItem.getInstrumentID());
		}
		else{
			parent.showContextMenuForChild(view);
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// Selections from other groups return false, which leaves them for other handlers that
		// receive the same context menu callback.
		if (item.getGroupId() == EnumTabs.OrdersList.getIndex()) {
			handled = true;
			// info.position indexes the adapter's top-level rows, the same list that getItem
			// reads.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			final OrdersListItem ordersListItem = adapter.getItem(info.position);
			switch (item.getItemId()) {
			case R.id.menu_orders_cancel:
				break;

			case R.id.menu_orders_edit:
				// An order linked to another order is not opened for editing.
				if (ordersListItem.getRelatedOrderListItem() == null) {
					CreateOrderActivity_.intent(getActivity()).instrumentID(ordersListItem.getInstrumentID())
							.editedOrder(ordersListItem).start();
				}
				break;
			case R.id.menu_orders_delete:
				final CustomConfirmationDialog customDialog = new CustomConfirmationDialog(getActivity(), getActivity().getResources().getString(
						R.string.title_activity_main), getActivity().getResources().getString(
						R.string.orders_really_cancel), R.string.button_OK, R.string.button_cancel);
				customDialog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the yes button cancels the order; both buttons close the dialog.
						if (v == customDialog.yesButton) {
							// deleteOrder is a background method, so the network call runs off the
							// UI thread.
							deleteOrder(ordersListItem);
							customDialog.dismiss();
						}

						if (v == customDialog.noButton) {
							customDialog.dismiss();
						}
					}
				});
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						customDialog.show();
					}
				});
				break;
			case R.id.menu_orders_watchlist:
				getMainActivity().addToWatchList(ordersListItem.getInstrumentID());
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		}
		return handled;
	}
	
	@UiThread
	void notifyError(String msg) {
		NotificationDialogManager.showError(msg);
	}
	
	@UiThread
	void notifyInfo(String msg) {
		NotificationDialogManager.showMsg(msg);
	}
	
	@Background
	protected void deleteOrder(OrdersListItem order) {
		try {
			// An order with a linked partner is cancelled together with that partner in one
			// cancelOrders request; otherwise only its own ID is sent.
			if (order.getRelatedOrderListItem() == null){
				if (LOG.isInfoEnabled()) {
					LOG.info("Canceling order {} for {}", order.getOrderId(), order.getInstrumentID());
				}
				ResponseEntity<CFDResponse> response =mgService.cancelOrder(order.getOrderId());
				processResponse(response, order);
			}
			else{
				if (LOG.isInfoEnabled()) {
					LOG.info("Canceling related orders {} and {}", order.getOrderId(), order.getInstrumentID());
				}
				ResponseEntity<CFDResponse> response =mgService.cancelOrders(order.getOrderId(), order.getRelatedOrderListItem().getOrderId());
				processResponse(response, order);
			}
		}
		catch (CFDResponseEntityException e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(e.getMessage(), e);
			}
			notifyError(e.getMessage());
		}
	}
	
	/**
	 * Runs on deleteOrder's background thread; the notify methods move the dialogs onto the UI
	 * thread.
	 */
	private void processResponse(ResponseEntity<CFDResponse> response, OrdersListItem order) {
		ExecutionReportXml executionReport = Utils.extractExecutionReport(response);
		// A response without an execution report counts as a failure, and no refresh is forced in
		// that case.
		if (executionReport == null){
			if (LOG.isErrorEnabled()) {
				LOG.error("Canceling order {} failed", order.getOrderId());
			}
			notifyError(getActivity().getResources().getString(R.string.request_failed));
		}
		else{
			// A REJ report counts as failed, with any rejection text appended, as in
			// "<request_failed>, <reason>"; any other exec type counts as cancelled.
			if (EnumExecTyp.REJ.equalsString(executionReport.getExecTyp())) {
				if (LOG.isInfoEnabled()) {
					LOG.info("Canceling order {} rejected", order.getOrderId());
				}
				String message = getActivity().getResources().getString(R.string.request_failed);
				if (!Utils.isNullOrEmpty(executionReport.getRjctReasonText())){
					message += ", " + executionReport.getRjctReasonText();
				}
				notifyInfo(message);
			}else{
				if (LOG.isInfoEnabled()) {
					LOG.info("Order {} canceled", order.getOrderId());
				}
				notifyInfo(getActivity().getResources().getString(R.string.orders_canceled));
			}
			// Waking the refresh updates the list straight away after either kind of report,
			// instead of waiting for the next poll.
			openOrdersRefresh.wakeUp();
		}
	}
	
	@Override
	public void onTabChangedContinueRefreshing(boolean isOnRefresh) {
		this.openOrdersRefresh.goOn(isOnRefresh);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters the adapter so the refresh observable stops holding and updating it after
		// the fragment is destroyed.
		this.openOrdersRefresh.removeObserver(adapter);
	    super.onDestroy();
	}
}
