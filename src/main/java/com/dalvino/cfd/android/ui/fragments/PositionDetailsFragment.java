/*
 * Shows one open position's details (instrument, signed size, prices, profit and loss, FIFO
 * entries, stop-loss, trailing stop and take-profit) and lets the user cancel the position's
 * stop-loss or take-profit order. The position arrives as a fragment argument and is drawn once
 * when the views are bound. It is redrawn whenever the open-position refresh observable reports
 * new data, by finding the entry with the same instrument ID. The ping and open-position
 * observables are switched on in onResume and off in onPause. A cancel passes through a
 * confirmation dialog, a background request and a response check that ends in an info or error
 * message and, on success, a new refresh.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.refresh.impl.OpenPositionRefreshObservableImpl;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateRequestObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.ui.positions.PositionsListItem;
import com.dalvino.cfd.android.ui.positions.PositionsUtils;
import com.dalvino.cfd.android.ui.positions.fifo.FifoListAdapter;
import com.dalvino.cfd.android.ui.positions.fifo.FifoListItem;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.dataownmodified.EnumExecTyp;
import com.dalvino.cfd.android.xml.response.dataownmodified.ExecutionReportXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumSltpFlag;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumTrailingStopLossOrderType;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.PosXml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

/**
 * Receives data refresh callbacks through RefreshObserver, and request start and finish callbacks
 * through MobileGateRequestObserver, which drive the activity's progress indicator.
 */
@EFragment(R.layout.fragment_position_details)
public class PositionDetailsFragment extends CfdFragment implements RefreshObserver, MobileGateRequestObserver {

    private static final Logger LOG = LoggerFactory.getLogger(PositionDetailsFragment.class.getSimpleName());

    /**
     * Position being shown; set from the fragment argument and replaced by a freshly converted
     * item on each update that finds the position, so the delete handlers read the latest
     * stop-loss and take-profit order IDs. init dereferences it, so the argument must be supplied.
     */
    @FragmentArg
    protected PositionsListItem positionsListItem;

    @Bean
    protected OpenPositionRefreshObservableImpl openPositionRefreshObservable;

    @Bean
    protected PingObservableImpl pingObservable;

    @Bean
    protected MobileGateService mgService;

    @Bean
    protected DataStatic data;

    @Bean
    protected DataDynamic dynData;

    /**
     * Adapter for the FIFO list; each redraw in fillValues hands it the item's FIFO elements and
     * notifies it.
     */
    @Bean
    protected FifoListAdapter fifoListAdapter;

    @ViewById(R.id.fifoList)
    protected ListView fifoList;

    @ViewById(R.id.plValue)
    protected TextView plValueView;

    @ViewById(R.id.marketPriceValue)
    protected TextView marketPriceValueLabel;

    @ViewById(R.id.tradePriceValue)
    protected TextView tradePriceValueView;

    @ViewById(R.id.instrumentValue)
    protected TextView instrumentValueLabel;

    @ViewById(R.id.dateValue)
    protected TextView dateValueLabel;

    @ViewById(R.id.sizeValue)
    protected TextView sizeValueLabel;

    @ViewById(R.id.limitPriceValue)
    protected TextView positionLimitPriceValueLabel;

    @ViewById(R.id.stopPriceValue)
    protected TextView positionStopPriceValueLabel;

    @ViewById(R.id.trailingDistanceValue)
    protected TextView positionTrailingDistanceValueLabel;

    @ViewById(R.id.positionStopLossLabel)
    protected TextView positionStopLossLabel;

    @ViewById(R.id.positionStopPriceLabel)
    protected TextView positionStopPriceLabel;

    @ViewById(R.id.positionTrailingDistanceLabel)
    protected TextView positionTrailingDistanceLabel;

    @ViewById(R.id.deleteTakeProfitBtn)
    protected Button deleteTakeProfitBtn;

    @ViewById(R.id.impressumExit)
    protected View impressumExit;

    @ViewById(R.id.positionTakeProfitLabel)
    protected TextView positionTakeProfitLabel;

    @ViewById(R.id.positionLimitPriceLabel)
    protected TextView positionLimitPriceLabel;

    @ViewById(R.id.deleteStopLossBtn)
    protected Button positionDeleteStopLossBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here means request progress callbacks arrive from creation until onDestroy
        // removes this observer again.
        mgService.getRequestObservable().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switched on here and off in onPause, so both observables are active only while the
        // fragment is resumed.
        pingObservable.goOn(true);
        openPositionRefreshObservable.goOn(true);
    }

    @Override
    public void onPause() {
        pingObservable.goOn(false);
        openPositionRefreshObservable.goOn(false);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes this fragment from all three observables before the base teardown runs.
        pingObservable.removeObserver(this);
        openPositionRefreshObservable.removeObserver(this);
        mgService.getRequestObservable().removeObserver(this);
        super.onDestroy();
    }

    @AfterViews
    protected void init() {
        // On tablets the panel's close control is made visible; otherwise it keeps the visibility
        // the layout gives it.
        if (isTablet()) {
            impressumExit.setVisibility(View.VISIBLE);
        }
        // The adapter is attached before the first fillValues, so the first redraw already fills
        // the visible list.
        fifoList.setAdapter(fifoListAdapter);
        fillValues(positionsListItem);
        // Registration comes after the first draw from the argument; later draws come from
        // onDataUpdated.
        openPositionRefreshObservable.addObserver(this);
        openPositionRefreshObservable.updateInstID(positionsListItem.getInstrumentID());
    }

    @Click(R.id.buttonCloseImpressum)
    protected void closeImpressum() {
        closeFragment();

    }

    @Click(R.id.deleteStopLossBtn)
    void onClickDeleteStopLoss() {
        deleteOrder(EnumSltpFlag.SL);
    }

    @Click(R.id.deleteTakeProfitBtn)
    void onClickDeleteTakeProfit() {
        deleteOrder(EnumSltpFlag.TP);
    }


    /**
     * Asks for confirmation before cancelling; the flag only chooses which order ID is read, and
     * the ID is read when OK is pressed, so an update that arrives while the dialog is open is
     * taken into account.
     */
    private void deleteOrder(final EnumSltpFlag sltpFlag) {
        final CustomConfirmationDialog customDialog = new CustomConfirmationDialog(getActivity(), getResources().getString(R.string.title_activity_main),
                getResources().getString(R.string.orders_really_cancel), R.string.button_OK, R.string.button_cancel);
        customDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == customDialog.yesButton) {
                    // Precondition: fillValues shows the stop-loss delete button only when a stop
                    // loss or trailing stop exists, so the else branch expects a non-null trailing
                    // stop; likewise the take-profit button exists only with a take-profit order.
                    if (EnumSltpFlag.SL.equals(sltpFlag)) {
                        // stop loss / trailing stop loss
                        if (positionsListItem.getStopLoss() != null) {
                            deleteOrder(positionsListItem.getStopLoss().getOrderID());
                        } else {
                            deleteOrder(positionsListItem.getTrailingStopPriceChange().getOrderID());
                        }
                    } else {
                        // take profit
                        deleteOrder(positionsListItem.getTakeProfit().getOrderID());
                    }

                    // The dialog can be dismissed right away because deleteOrder(long) hands its
                    // work to a background thread and returns.
                    customDialog.dismiss();
                }
                // Checked separately from the yes case; a click on any other view leaves the
                // dialog open.
                if (v == customDialog.noButton) {
                    customDialog.dismiss();
                }
            }
        });

        // Showing is routed through runOnUiThread so the dialog opens on the UI thread whatever
        // thread calls this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customDialog.show();
            }
        });
    }

    /**
     * Runs off the UI thread; a CFDResponseEntityException from the service is logged at debug
     * level and its message shown as an error, while a returned response is judged by
     * processResponse.
     */
    @Background
    protected void deleteOrder(long orderID) {
        try {
            if (LOG.isInfoEnabled()) {
                LOG.info("Canceling order {}", orderID);
            }
            ResponseEntity<CFDResponse> response = mgService.cancelOrder(orderID);
            processResponse(response, orderID);
        } catch (CFDResponseEntityException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e.getMessage(), e);
            }
            notifyError(e.getMessage());
        }
    }

    private void processResponse(ResponseEntity<CFDResponse> response, long orderID) {
        // Three outcomes: no execution report means the request failed and an error is shown; exec
        // type REJ means the server refused, shown as info with the reject reason appended after
        // ", " when present; anything else counts as cancelled, shown as info and followed by a
        // refresh so the view redraws without the order.
        ExecutionReportXml executionReport = Utils.extractExecutionReport(response);

        if (executionReport == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Canceling order {} failed", orderID);
            }
            notifyError(getResources().getString(R.string.request_failed));
        } else if (EnumExecTyp.REJ.equalsString(executionReport.getExecTyp())) {
            // The request was rejected by the server
            if (LOG.isInfoEnabled()) {
                LOG.info("Canceling order {} rejected", orderID);
            }
            String message = getResources().getString(R.string.request_failed);
            if (!Utils.isNullOrEmpty(executionReport.getRjctReasonText())) {
                message += ", " + executionReport.getRjctReasonText();
            }
            notifyInfo(message);
        } else {
            // Order was canceled
            if (LOG.isInfoEnabled()) {
                LOG.info("Order {} canceled", orderID);
            }
            notifyInfo(getResources().getString(R.string.orders_canceled));
            openPositionRefreshObservable.refresh();
        }
    }

    /**
     * The converted item replaces the positionsListItem field, which the delete buttons read, and
     * redraws the views.
     */
    private void fillValues(final PosXml posXml) {
        positionsListItem = PositionsUtils.toPositionListItem(posXml, data);
        fillValues(positionsListItem);
    }

    /**
     * The date is computed on the calling thread; every view update runs in one runOnUiThread
     * block, so callers on any thread can use this method.
     */
    private void fillValues(final PositionsListItem item) {
        final String date = formatDate(getDate(item));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instrumentValueLabel.setText(Utils.toSafeFrontendView(item.getName()));

                String prefix;
                // The sign is always written out: volume -5 shows "-5", 3 shows "+3" and 0 shows
                // "+0".
                if (item.getVolume() < 0) {
                    prefix = "-";
                } else {
                    prefix = "+";
                }

                sizeValueLabel.setText(prefix + Math.abs(item.getVolume()));

                marketPriceValueLabel.setText(
                        Utils.formatPrice(item.getMarketPrice(), item.getInstrumentPxDecPls(), getResources()));
                // Profit and loss always uses 2 decimals, while the prices use the instrument's
                // decimal places.
                plValueView.setText(Utils.formatPrice(item.getPositionPnL(), 2, getResources()));
                tradePriceValueView.setText(
                        Utils.formatPrice(item.getAverageOpenPrice(), item.getInstrumentPxDecPls(), getResources()));
                dateValueLabel.setText(Utils.toSafeFrontendView(date));
                fifoListAdapter.setFifoList(item.getFifoElements());
                fifoListAdapter.notifyDataSetChanged();

                // Stop price
                if (item.getStopLoss() != null) {
                    // Fixed stop loss: stop price row and delete button shown, trailing-distance
                    // rows hidden. This branch wins when both a stop loss and a trailing stop are
                    // set.
                    positionStopLossLabel.setVisibility(View.VISIBLE);
                    positionStopPriceLabel.setVisibility(View.VISIBLE);
                    positionStopPriceValueLabel.setVisibility(View.VISIBLE);

                    positionTrailingDistanceLabel.setVisibility(View.GONE);
                    positionTrailingDistanceValueLabel.setVisibility(View.GONE);
                    positionDeleteStopLossBtn.setVisibility(View.VISIBLE);

                    positionStopPriceValueLabel
                            .setText(Utils.formatPrice(
                                    item.getStopLoss().getPrice(),
                                    item.getInstrumentPxDecPls(),
                                    getResources()));

                } else if (item.getTrailingStopPriceChange() != null) {
                    // Trailing stop: the same stop rows as a fixed stop loss, plus the trailing
                    // distance rows.
                    positionStopLossLabel.setVisibility(View.VISIBLE);
                    positionStopPriceLabel.setVisibility(View.VISIBLE);
                    positionStopPriceValueLabel.setVisibility(View.VISIBLE);

                    positionTrailingDistanceLabel.setVisibility(View.VISIBLE);
                    positionTrailingDistanceValueLabel.setVisibility(View.VISIBLE);
                    positionDeleteStopLossBtn.setVisibility(View.VISIBLE);

                    positionStopPriceValueLabel
                            .setText(Utils.formatPrice(
                                    item.getTrailingStopPriceChange().getStopPrice(),
                                    item.getInstrumentPxDecPls(),
                                    getResources()));
                    // For trailing type R the formatted distance gets a " %" suffix; other types
                    // show the bare number, always with 2 decimals.
                    String tdSuff = "";
                    if (EnumTrailingStopLossOrderType.R.equals(item.getTrailingStopPriceChange().getTslt())) {
                        tdSuff = " %";
                    }
                    positionTrailingDistanceValueLabel
                            .setText(Utils.formatPrice(
                                    item.getTrailingStopPriceChange().getDistance(),
                                    2,
                                    getResources()) + tdSuff);
                } else {
                    // Neither kind set: every stop-loss row and its delete button are hidden, so
                    // onClickDeleteStopLoss cannot be reached.
                    positionStopLossLabel.setVisibility(View.GONE);
                    positionStopPriceLabel.setVisibility(View.GONE);
                    positionTrailingDistanceLabel.setVisibility(View.GONE);

                    positionStopPriceValueLabel.setVisibility(View.GONE);
                    positionTrailingDistanceValueLabel.setVisibility(View.GONE);
                    positionDeleteStopLossBtn.setVisibility(View.GONE);
                }

                // TakeProfit
                if (item.getTakeProfit() != null) {
                    // Take-profit rows and the delete button appear only with a take-profit order,
                    // which keeps the TP branch of deleteOrder from reading a null.
                    positionTakeProfitLabel.setVisibility(View.VISIBLE);
                    positionLimitPriceLabel.setVisibility(View.VISIBLE);
                    positionLimitPriceValueLabel.setVisibility(View.VISIBLE);
                    deleteTakeProfitBtn.setVisibility(View.VISIBLE);
                    positionLimitPriceValueLabel
                            .setText(
                                    Utils.formatPrice(
                                            item.getTakeProfit().getPrice(),
                                            item.getInstrumentPxDecPls(),
                                            getResources()));

                } else {
                    positionTakeProfitLabel.setVisibility(View.GONE);
                    positionLimitPriceLabel.setVisibility(View.GONE);
                    positionLimitPriceValueLabel.setVisibility(View.GONE);
                    deleteTakeProfitBtn.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Widens each single space to three, e.g. "a b c" becomes "a   b   c"; null passes through
     * unchanged.
     */
    private String formatDate(String date) {
        return date != null ? date.replace(" ", "   ") : null;
    }

    /**
     * Returns the lexicographically smallest FIFO date string; at least one FIFO element is
     * required, since the first entry of the sorted list is read.
     */
    private String getDate(PositionsListItem positionsListItem) {
        ArrayList<String> dates = new ArrayList<String>();
        for (FifoListItem fifo : positionsListItem.getFifoElements()) {
            dates.add(fifo.getDate());
        }
        Collections.sort(dates);
        return dates.get(0);
    }

    /**
     * Linear search that returns the first position whose instrument ID equals instID, or null
     * when none matches, which onDataUpdated treats as a closed position.
     */
    private PosXml getPosition(List<PosXml> positions, String instID) {
        PosXml result = null;
        for (PosXml pos : positions) {
            if (pos.getInstrumentID().equals(instID)) {
                result = pos;
                break;
            }
        }
        return result;
    }

    /**
     * Refresh callback: looks up the shown instrument among the latest open positions and redraws
     * from that entry.
     */
    @Override
    public void onDataUpdated() {
        PosXml pos = getPosition(dynData.getOpenPositions(), positionsListItem.getInstrumentID());
        // A position closed elsewhere is no longer in the list; the last values stay shown.
        if (pos != null) {
            fillValues(pos);
        }
    }

    @Override
    public void onRequestStarted() {
        setProgressBarVisible(true);
    }

    /**
     * The indicator stays on while other requests remain: a count of 2 keeps it visible, 0 hides
     * it.
     */
    @Override
    public void onRequestFinished(int pendingRequestCount) {
        setProgressBarVisible(pendingRequestCount > 0);
    }

    /**
     * Shows or hides the activity's indeterminate progress indicator.
     */
    @UiThread
    protected void setProgressBarVisible(boolean visibility) {
        // The posted call may run after the fragment was detached.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(visibility);
        }
    }

    /**
     * Both notify methods are marked for the UI thread because processResponse and deleteOrder
     * call them from the background thread.
     */
    @UiThread
    void notifyError(String msg) {
        NotificationDialogManager.showError(msg);
    }

    @UiThread
    void notifyInfo(String msg) {
        NotificationDialogManager.showMsg(msg);
    }
}
