/*
 * Lets the user place a buy or sell order for one instrument. The view-setup method looks up the
 * instrument and its trading parameters, registers this fragment with the quote, account and
 * request observables, and fills the fields, copying values from editedOrder when one is given.
 * Each data update redraws bid, ask, margin, free capital and the price hints. Buy or Sell opens a
 * confirmation dialog, and confirming sends an order request on a background thread. The execution
 * report then leads to an error, a hard-reject notice, an accepted notice, or a soft-reject dialog
 * that can resend the order with the rejected reasons listed as overrides.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterTextChange;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.res.StringRes;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.refresh.impl.AccountInfoRefreshObservableImpl;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateRequestObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.ui.dialogs.CustomDatePickerDialog;
import com.dalvino.cfd.android.ui.orders.OrdersListItem;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.EnumQuotesDir;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqQuotesInstXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.EnumOrdStatPref;
import com.dalvino.cfd.android.xml.request.dataownmodify.EnumOrdType;
import com.dalvino.cfd.android.xml.request.dataownmodify.FEQuoteXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.OrderCreateXml;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;
import com.dalvino.cfd.android.xml.response.dataownmodified.EnumExecTyp;
import com.dalvino.cfd.android.xml.response.dataownmodified.EnumRjctType;
import com.dalvino.cfd.android.xml.response.dataownmodified.ExecutionReportXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrderDirection;
import com.dalvino.cfd.android.xml.response.dataownstatic.TradingParamXml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

/**
 * Receives data callbacks through RefreshObserver and request start/finish counts through
 * MobileGateRequestObserver; all registrations are made in init and removed in onDestroy.
 */
@EFragment(R.layout.fragment_createorder)
public class CreateOrderFragment extends CfdFragment implements RefreshObserver, MobileGateRequestObserver {
    // Log
    private static final Logger LOG = LoggerFactory.getLogger(CreateOrderFragment.class.getSimpleName());

    // Bean
    @Bean
    protected DataStatic data;
    /**
     * Source of the live quote for the instrument and of the account info whose free cash is
     * displayed.
     */
    @Bean
    protected DataDynamic dynData;
    
    @Bean
    protected AccountInfoRefreshObservableImpl refreshAccountInfo;
    @Bean
    protected QuotesRefreshObservableImpl refreshQuotes;
    @Bean
    protected PingObservableImpl pingObservable;
    @Bean
    protected MobileGateService mgService;

    // View
    /**
     * Instrument name view textView
     */
    @ViewById(R.id.instrumentName)
    protected TextView instrumentNameView;
    /**
     * Limit price view
     */
    @ViewById(R.id.limitPriceValue)
    protected EditText limitPriceValueView;
    /**
     * Amount view
     */
    @ViewById(R.id.amountValue)
    protected EditText amountValueView;
    /**
     * STOP price value view
     */
    @ViewById(R.id.stopPriceValue)
    protected EditText stopPriceValueView;
    /**
     * Valid date view
     */
    @ViewById(R.id.validValue)
    protected EditText validValueView;
    /**
     * Instrument bid price view
     */
    @ViewById(R.id.geldValue)
    protected TextView geldView;
    /**
     * Instrument ask price view
     */
    @ViewById(R.id.briefValue)
    protected TextView briefView;
    /**
     * Instrument margin view
     */
    @ViewById(R.id.marginValue)
    protected TextView marginValueView;
    /**
     * Free capital view
     */
    @ViewById(R.id.freeCapitalValue)
    protected TextView freeCapitalValueView;
    /**
     * Close order activity (Only For Tablet Mode)
     */
    @ViewById(R.id.buttonCloseOrder)
    protected View buttonCloseOrder;
    /**
     * Buy button view
     */
    @ViewById(R.id.btnBuy)
    protected TextView btnBuyView;
    /**
     * Sell button view
     */
    @ViewById(R.id.btnSell)
    protected TextView btnSellView;
    /**
     * Rotate layout, hidden in tablet mode.
     */
    @ViewById(R.id.layoutRotate)
    protected View layoutRotate;

    // Other
    /**
     * ID of the instrument the order is for.
     */
    @FragmentArg
    protected String instrumentID;

    /**
     * Description of order to be modified. <code>null</code> if a new order 
     * should be created.
     */
    @FragmentArg
    protected OrdersListItem editedOrder;
    
    /**
     * Number of decimal places for prices of the current instrument.
     */
    private int pxDecPlaces = Utils.DEFAULT_PX_DEC_PLS;

    /**
     * Pattern used by dateFormatter for the validity field, both when writing dates into it and
     * when parsing its text back for the date picker.
     */
    @StringRes(R.string.orders_date_format)
    protected String dateFormatString;

    /**
     * Created in init only when the instrument is found; formats and parses the validity date in
     * Utils.getLocale().
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Built in init by inserting pxDecPlaces into a resource pattern, so it is itself a format
     * string, applied to one Double in formatFreeCapital.
     */
    private String capitalFormatString;
    /**
     * Set by onOrderConfirmed so that a later soft-reject dialog can repeat the same direction.
     */
    private EnumOrderDirection lastOrderDirection;
    /**
     * Comma-separated reject reasons already overridden for the current order attempt; it grows
     * with each accepted soft reject and is cleared on hard reject or acceptance.
     */
    private String lastRjctOverride;
    /**
     * Lazily filled cache for getTradingParams; stays null while the instrument has no trading
     * parameters.
     */
    private TradingParamXml instrumentTradingParams; 

    /**
     * Runs once the views are bound. When the instrument id is unknown it only shows an error,
     * leaving formatters, observers and fields unset.
     */
    @AfterViews
    protected void init() {
        InstrumentXml instr = data.getInstrumentById(instrumentID);

        if (instr == null) {
            notifyError(getString(R.string.notification_error_instrument_not_found));
            
        } else {
            if (isTablet()) {
                // Hide Rotate button and show close order button
                layoutRotate.setVisibility(View.GONE);
                buttonCloseOrder.setVisibility(View.VISIBLE);
            }
            
            instrumentNameView.setText(instr.getName());
            // Uses the cached getTradingParams; without trading parameters the default decimal
            // count is kept, and every later price formatting through pxDecPlaces follows this
            // value.
            pxDecPlaces = (getTradingParams() == null ? Utils.DEFAULT_PX_DEC_PLS : getTradingParams().getPxDecPls());
            capitalFormatString = String.format(getResources().getString(R.string.free_capital_format), pxDecPlaces);
            dateFormatter = new SimpleDateFormat(dateFormatString, Utils.getLocale());

            // These registrations make onDataUpdated and the progress callbacks fire for this
            // fragment; onDestroy removes the same three.
            refreshAccountInfo.addObserver(this);

            refreshQuotes.addObserver(this);
            // Asks the quote refresher to fetch this instrument, so dynData.getQuote can return a
            // quote on later updates.
            requestQuotes();

            mgService.getRequestObservable().addObserver(this);
            
            /**
             * Fill all the fields with valid values if this order must be Modified
             */
            if (null != editedOrder) {
                amountValueView.setText(editedOrder.getQuantity());
                
                if (null != editedOrder.getLimitPrice()) {
                    limitPriceValueView.setText(editedOrder.getLimitPrice().toString());
                }
                
                if (null != editedOrder.getStopPrice()) {
                    stopPriceValueView.setText(editedOrder.getStopPrice().toString());
                }
                
                if (!Utils.isNullOrEmpty(editedOrder.getValidDate())) {
                    validValueView.setText(editedOrder.getValidDate());
                } else {
                    // An edited order without a validity date gets today's date, the same default
                    // a new order gets below.
                    validValueView.setText(dateFormatter.format(new Date()));
                }

                // Grays the opposite button so the edited order's direction stands out; both
                // buttons still respond to clicks.
                if (EnumOrderDirection.BUY == editedOrder.getOrderDir()) {
                    btnSellView.setBackgroundResource(R.drawable.bg_gray_button);
                } else if (EnumOrderDirection.SELL == editedOrder.getOrderDir()) {
                    btnBuyView.setBackgroundResource(R.drawable.bg_gray_button);
                }
                
            } else { // Probably User press CREATE ORDER for a specific instrument 
                validValueView.setText(dateFormatter.format(new Date()));
            }
        }
    }
    
    /**
     * Just After text changed for order value.
     * 
     * Check the max order quantity value to ensure that User don't exceed it
     */
    @AfterTextChange(R.id.amountValue)
    protected void onAmountValueAfterTextChange() {
        // Reads the trading parameters straight from DataStatic on each text change instead of
        // through the cached getTradingParams.
        TradingParamXml tradingParams = data.getTradingParamByInstrument(instrumentID);
        Integer amount = convertValueToInteger(amountValueView);
        // Setting the text fires this handler again; the second pass sees exactly maxOQ and stops.
        // Non-numeric text, and an instrument without trading parameters, are left untouched.
        if (amount != null && tradingParams != null && amount > tradingParams.getMaxOQ()) {
            amountValueView.setText(String.valueOf(tradingParams.getMaxOQ()));
        }
    }

    /**
     * Only for Tablet Mode
     */
    @Click(R.id.buttonCloseOrder)
    protected void onCloseOrderClick() {
        // Close Create order tablet mode
        closeFragment();
    }
    
    /**
     * Opens the date picker at the date currently in the field; text the formatter cannot parse
     * falls back to the current date.
     */
    @Click(R.id.validValue)
    protected void onValidValueClick() {
        Date initialDate;
        try {
            initialDate = dateFormatter.parse(validValueView.getText().toString());
        } catch (ParseException e) {
            initialDate = new Date(); // now
        }
        
        final CustomDatePickerDialog customDialog = new CustomDatePickerDialog(
                getActivity(), R.string.button_OK);
        
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);
        customDialog.setInitialDate(calendar);
        
        // DatePicker reports a zero-based month, which GregorianCalendar also expects, so the
        // value is passed on unchanged; the chosen day is formatted at local midnight.
        customDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                CreateOrderFragment.this.validValueView.setText(dateFormatter.format(
                        new GregorianCalendar(year, month, day).getTime()));
            }
        });

        customDialog.show();
    }

    @Click(R.id.btnBuy)
    protected void onBuyClick() {
        this.showOrderConfirmDialog(EnumOrderDirection.BUY);
    }

    @Click(R.id.btnSell)
    protected void onSellClick() {
        this.showOrderConfirmDialog(EnumOrderDirection.SELL);
    }

    /**
     * Checks only that the amount parses as an integer; zero or negative amounts pass here and are
     * stopped in onOrderConfirmed, which just logs them without telling the user.
     */
    protected void showOrderConfirmDialog(EnumOrderDirection orderDir) {
        if (null == convertValueToInteger(amountValueView)) {
            // No Amount this is wrong
            notifyError(getResources().getString(R.string.create_order_invalid_quantity));
            
        } else {
            InstrumentXml instr = data.getInstrumentById(instrumentID);

            String title = getResources().getString(R.string.create_order_really);
            // Message arguments in order: localized direction, instrument name, current price by
            // order type, signed amount, and validity text. The price may be null when no usable
            // price exists, and it is then passed to formatPrice as null.
            String message = String.format(
                    getResources().getString(R.string.create_order_confirm_format),
                    formatDirection(orderDir),
                    instr != null ? Utils.toSafeFrontendView(instr.getName()) : "",
                    Utils.formatPrice(getCurrentPrice(), pxDecPlaces, getResources()),
                    formatAmount(amountValueView.getText().toString(), orderDir),
                    validValueView.getText());

            final CustomConfirmationDialog customDialog = new CustomConfirmationDialog(
                    getActivity(), title, message, R.string.button_OK_withcosts,
                    R.string.button_cancel);
            customDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == customDialog.yesButton) {
                        // The first send never carries a reject override; onOrderConfirmed runs on
                        // a background thread, so this returns at once and the dialog closes right
                        // away.
                        CreateOrderFragment.this.onOrderConfirmed(orderDir, null);
                        customDialog.dismiss();
                    }

                    if (v == customDialog.noButton) {
                        customDialog.dismiss();
                    }
                }
            });

            customDialog.show();
        }
    }

    /**
     * Runs on a background thread and reads the three input fields there. The request is built and
     * sent only when editedOrder is null; otherwise nothing beyond the log line happens.
     */
    @Background
    protected void onOrderConfirmed(EnumOrderDirection orderDir, String rejectOverride) {
        this.lastOrderDirection = orderDir;

        Integer quantity = convertValueToInteger(amountValueView);
        Double limitPrice = convertValueToDouble(limitPriceValueView);
        Double stopPrice = convertValueToDouble(stopPriceValueView);
        // Rejects a missing, zero or negative quantity; for example, "0" parses to 0 and only an
        // error is logged.
        if (null == quantity || quantity < 1) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Invalid order amount");
            }
            
        } else {
            if (LOG.isInfoEnabled()) {
                LOG.info("Sending order request {} {}", orderDir, instrumentID);
            }
            
            if (null == editedOrder) {
                // create a new order
                OrderCreateXml orderXml = new OrderCreateXml();
                orderXml.setInstID(instrumentID);
                orderXml.setOrdDir(orderDir);
                // The type depends on which price fields hold text, as decided in
                // getCurrentOrderType; the limit and stop values are sent as parsed, and
                // unparseable or empty text is sent as null.
                orderXml.setOrdType(getCurrentOrderType());
                orderXml.setQuantity(quantity);
                orderXml.setLimitPrice(limitPrice);
                orderXml.setStopPrice(stopPrice);
                orderXml.setValidDate(validValueView.getText().toString());
                orderXml.setOrdIDUsr(data.getOrdIdUsr());
    
                orderXml.setOrdStatPref(EnumOrdStatPref.PND);
                orderXml.setRjctOverride(rejectOverride);
                // Remembering the override sent lets processResponse append the next soft-reject
                // reason to it.
                this.lastRjctOverride = rejectOverride;
                
                // add the FEQuote, once a quote with both sides has arrived; until then the order
                // is sent without it
                FEQuoteXml feQuote = new FEQuoteXml();
                QuoteXml quote = dynData.getQuote(instrumentID);
                Double askPrice = quote != null ? quote.findFirstQuotePrice(EnumQuotesDir.ASK) : null;
                Double bidPrice = quote != null ? quote.findFirstQuotePrice(EnumQuotesDir.BID) : null;
                // The frontend quote is attached only when both sides are present; a missing quote
                // or a missing side sends the order without one.
                if (askPrice != null && bidPrice != null) {
                    feQuote.setQuoteData(quote.getQuoteData());
                    // Mid price of the first ask and bid, for example ask 101.0 and bid 100.0 give
                    // 100.5.
                    feQuote.setLastPx(0.5 * (askPrice + bidPrice));
                    // May be null when the quote timestamp cannot be parsed; getLongFromXmlDate
                    // logs that case.
                    feQuote.setTimestamp(getLongFromXmlDate(quote.getTimestamp()));

                    orderXml.setFeQuote(feQuote);
                }
                orderXml.setSourceFlag(Utils.getSourceFlag(isTablet()));
                try {
                    // A blocking call on this background thread; a CFDResponseEntityException
                    // shows its message through notifyError, which posts to the UI thread.
                    ResponseEntity<CFDResponse> response = mgService.createOrder(orderXml);
                    processResponse(response);
                } catch (CFDResponseEntityException e) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug(e.getMessage(), e);
                    }
                    
                    notifyError(e.getMessage());
                }
            }
        }
    }

    /**
     * Called from the background thread after a request. A missing execution report means failure,
     * REJ splits into hard and soft rejection, and any other exec type counts as accepted.
     */
    private void processResponse(ResponseEntity<CFDResponse> response) {
        ExecutionReportXml executionReport = Utils.extractExecutionReport(response);
        if (null == executionReport) {
            // This is strange. Something went totally wrong.
            if (LOG.isErrorEnabled()) {
                LOG.error("Order failed");
            }
            
            notifyError(getResources().getString(R.string.request_failed));

        } else if (EnumExecTyp.REJ.equalsString(executionReport.getExecTyp())) {
            // Only an explicit HARD reject type ends the attempt; any other reject type, including
            // null, is handled as a soft reject that the user may override.
            if (EnumRjctType.HARD.equals(executionReport.getRjctType())) {
                // Order was hard rejected.
                if (LOG.isInfoEnabled()) {
                    LOG.info("Order hard rejected.");
                }

                String title = getResources().getString(R.string.create_order_rejected_hard_title);
                String message = Utils.toSafeFrontendView(executionReport.getRjctReasonText());

                this.lastRjctOverride = null;
                notifyInfo(title, message);

            } else {
                // Order was soft rejected. Ask to continue.
                if (LOG.isInfoEnabled()) {
                    LOG.info("Order soft rejected.");
                }

                final String title = getResources().getString(
                        R.string.create_order_rejected_soft_title);
                // Captured into a final local so the dialog callback resends the direction of this
                // rejected attempt.
                final EnumOrderDirection orderDirection = this.lastOrderDirection;
                
                final InstrumentXml instr = data.getInstrumentById(instrumentID);
                final String message = String.format(
                        getResources().getString(R.string.create_order_rejected_soft_format),
                        Utils.toSafeFrontendView(executionReport.getRjctReasonText()),
                        formatDirection(orderDirection),
                        instr != null ? Utils.toSafeFrontendView(instr.getName()) : "",
                        Utils.formatPrice(getCurrentPrice(), pxDecPlaces, getResources()),
                        formatAmount(amountValueView.getText().toString(), orderDirection),
                        validValueView.getText());
                
                // Dialogs must be created on the UI thread, while this method runs on the
                // background thread of onOrderConfirmed.
                getActivity().runOnUiThread(new Runnable() {
                    public void run () {
                        final CustomConfirmationDialog customDialog = new CustomConfirmationDialog(
                                getActivity(), title, message, R.string.button_OK, R.string.button_cancel);
                        customDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v == customDialog.yesButton) {
                                    // Appends this report's reject reason to those already
                                    // overridden. For example, a first soft reject with reason A
                                    // resends "A"; if that attempt is soft rejected with B, the
                                    // next resend carries "A,B".
                                    String rejectOverride = Utils.isNullOrEmpty(CreateOrderFragment.this.lastRjctOverride) ? executionReport.getRjctReason().name()
                                            : CreateOrderFragment.this.lastRjctOverride + "," + executionReport.getRjctReason().name();
                                    
                                    CreateOrderFragment.this.onOrderConfirmed(orderDirection, rejectOverride);
                                    customDialog.dismiss();
                                }
                                
                                if (v == customDialog.noButton) {
                                    customDialog.dismiss();
                                }
                            }
                        });
                        
                        customDialog.show();
                    }
                });
            }
            
        } else {
            // Order was accepted.
            if (LOG.isInfoEnabled()) {
                LOG.info("Order accepted");
            }
            
            String message = getResources().getString(R.string.create_order_accepted);
            
            // Acceptance ends the attempt, so a later order starts with no overrides.
            this.lastRjctOverride = null;
            notifyInfo(message);
        }
    }    

    /**
     * Registers this fragment's single instrument with the quote refresher; without an instrument
     * id nothing is requested.
     */
    private void requestQuotes() {
        if (instrumentID != null) {
            Set<ReqQuotesInstXml> quotesToRequest = new HashSet<ReqQuotesInstXml>();
            quotesToRequest.add(new ReqQuotesInstXml(instrumentID));
            refreshQuotes.updateListOfQuotesToRequest(this, quotesToRequest);
        }
    }

    /**
     * Runs on the UI thread, both from the refreshers and directly from the price-field text
     * handlers. It does nothing while the fragment has no activity.
     */
    @Override
    @UiThread
    public void onDataUpdated() {
        if (getActivity() != null) {

            TradingParamXml tradingParams = data.getTradingParamByInstrument(instrumentID);
            // Takes decimal places from a fresh lookup for the bid and ask views, while margin and
            // hints use pxDecPlaces from init; both fall back to the same default.
            int decimalPlaces = (tradingParams != null ? tradingParams.getPxDecPls() : Utils.DEFAULT_PX_DEC_PLS);
            
            QuoteXml quote = dynData.getQuote(instrumentID);
            Double bidPrice = null;
            Double askPrice = null;
            
            if (quote != null) {
                bidPrice = quote.findFirstQuotePrice(EnumQuotesDir.BID);
                askPrice = quote.findFirstQuotePrice(EnumQuotesDir.ASK);
            }
            
            geldView.setText(Utils.formatPrice(bidPrice, decimalPlaces, getResources()));
            briefView.setText(Utils.formatPrice(askPrice, decimalPlaces, getResources()));

            // Margin is shown with the free-capital format, and the placeholder string is shown
            // when no margin can be computed.
            marginValueView.setText(formatFreeCapital(calculateMargin(quote)));
            
            freeCapitalValueView.setText(formatFreeCapital(dynData.getRespAccountInfo() != null ? dynData.getRespAccountInfo().getFreeCash() : null));
            calculatePriceSuggestions(bidPrice, askPrice);
        }
    }

    /**
     * Shows the mid price as a hint, not as text, only in empty price fields; since hints are not
     * part of getText, they never change the order type or the parsed prices.
     */
    private void calculatePriceSuggestions(Double bidPrice, Double askPrice) {
        Double bidAskAvrg = calculateBidAskAverage(bidPrice, askPrice);
        if (null != bidAskAvrg) {
            String bidAskAvrgString = Utils.formatPrice(bidAskAvrg, pxDecPlaces, getResources());
            
            if (Utils.isNullOrEmpty(limitPriceValueView.getText().toString())) {
                limitPriceValueView.setHint(bidAskAvrgString);
            }

            if (Utils.isNullOrEmpty(stopPriceValueView.getText().toString())) {
                stopPriceValueView.setHint(bidAskAvrgString);
            }
        }
    }

    /**
     * Returns null when either side is missing; for example, bid 1.10 and ask 1.20 give 1.15.
     */
    private Double calculateBidAskAverage(Double bid, Double ask) {
        if (bid == null || ask == null) {
            return null;
        }
        return (bid + ask) / 2;
    }

    /**
     * Computes mrgCoef times price times quantity divided by fxToEUR, for example 0.05 x 100.0 x
     * 10 / 1.25 = 40.0. The price follows the order type, and the result is null without a quote
     * or when any factor is missing.
     */
    private Double calculateMargin(QuoteXml quote) {
        Double margin = null;
        if (quote != null) {
            Double fxToEUR = quote.getFxToEUR();
            Integer quantity = convertValueToInteger(amountValueView);
            
            TradingParamXml tradingParams = getTradingParams();
            Double mrgCoef = (tradingParams != null ? tradingParams.getMrgCoef() : null);
            Double price = getCurrentPrice();

            // mrgCoef * GeldUSD * OQ / CURREURUSD
            if (price == null || mrgCoef == null || quantity == null || fxToEUR == null) {
                margin = null;
                
            } else {
                margin = (mrgCoef * price * quantity) / fxToEUR;
            }
        }
        return margin;
    }
    
    /**
     * Any text in the stop field gives S, even when a limit is also entered; otherwise limit text
     * gives L, and two empty fields give M. Non-numeric text still counts as present.
     */
    private EnumOrdType getCurrentOrderType() {
        return stopPriceValueView.getText().length() > 0 ? EnumOrdType.S
                : (limitPriceValueView.getText().length() > 0 ? EnumOrdType.L : EnumOrdType.M);
    }
    
    /**
     * For S and L the typed price is used, so unparseable text yields null; for M it is the
     * bid/ask mid, or null when the quote or either side is missing.
     */
    private Double getCurrentPrice() {
        Double result = null;
        switch (getCurrentOrderType()) {
        case S:
            result = convertValueToDouble(stopPriceValueView);
            break;
        case L:
            result = convertValueToDouble(limitPriceValueView);
            break;
        case M:
            QuoteXml instrumentQuote = dynData.getQuote(instrumentID);
            if (instrumentQuote != null) {
                Double bidPrice = instrumentQuote.findFirstQuotePrice(EnumQuotesDir.BID);
                Double askPrice = instrumentQuote.findFirstQuotePrice(EnumQuotesDir.ASK);
                if (bidPrice == null || askPrice == null) {
                    result = null;
                    
                } else {
                    result = (bidPrice + askPrice) / 2.0; // average
                }
            }
            break;
        default:
            break;
        }
        return result;
    }
    
    /**
     * Returns the empty-value resource string when there is no number to show.
     */
    private String formatFreeCapital(Double price) {
        return price != null ? String.format(capitalFormatString, price)
                : getResources().getString(R.string.empty_value);
    }

    /**
     * Gives the signed amount shown in dialogs: "10" stays "10" for BUY and becomes "-10" for
     * SELL; any other direction shows nothing.
     */
    private String formatAmount(String amount, EnumOrderDirection orderDirection) {
        switch (orderDirection) {
        case BUY:
            // Don't change anything
            break;
            
        case SELL:
            amount = "-" + amount;
            break;
            
        default:
            amount = "";
        }
        return amount;
    }

    /**
     * Maps a direction to its localized label, and any other direction to an empty string.
     */
    private String formatDirection(EnumOrderDirection orderDirection) {
        String result = null;
        switch (orderDirection) {
        case BUY:
            result = getResources().getString(R.string.orders_buy);
            break;
        case SELL:
            result = getResources().getString(R.string.orders_sell);
            break;
        default:
            result = "";
        }
        return result;
    }

    /**
     * Returns null for empty or non-numeric text, because Double.parseDouble throws
     * NumberFormatException for these.
     */
    private Double convertValueToDouble(final TextView field) {
        Double result = null;
        String stringValue = field.getText().toString();
        if (stringValue != null) {
            try {
                result = Double.parseDouble(stringValue);
            } catch (NumberFormatException e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns null for empty text, decimals such as "12.5", and values beyond the int range, since
     * Integer.parseInt throws for each of these.
     */
    private Integer convertValueToInteger(final EditText field) {
        Integer result = null;
        String stringValue = field.getText().toString();
        if (stringValue != null) {
            try {
                result = Integer.parseInt(stringValue);
            } catch (NumberFormatException e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * The lookup is cached only once it returns non-null, so an instrument without parameters is
     * looked up again on every call.
     */
    private TradingParamXml getTradingParams() {
        if (instrumentTradingParams == null) {
            instrumentTradingParams = data.getTradingParamByInstrument(instrumentID);
        }
        return instrumentTradingParams;
    }

    /**
     * Price text decides the order type and the current price, so margin and hints are recomputed
     * on each edit.
     */
    @AfterTextChange(R.id.limitPriceValue)
    protected void onLimitPriceChanged() {
        onDataUpdated();
    }

    @AfterTextChange(R.id.stopPriceValue)
    protected void onStopPriceChanged() {
        onDataUpdated();
    }

    @Override
    public void onRequestStarted() {
        setProgressBarVisible(true);
    }

    @Override
    public void onRequestFinished(int pendingRequestCount) {
        // The indicator stays visible while any request is pending and hides only when the count
        // reaches zero.
        setProgressBarVisible(pendingRequestCount > 0);
    }
    
    /**
     * Marshalled to the UI thread because request callbacks may arrive from another thread;
     * skipped once the fragment is detached.
     */
    @UiThread
    protected void setProgressBarVisible(boolean visibility) {
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(visibility);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing runs only while the fragment is resumed; onPause stops all three before
        // calling super.
        refreshQuotes.goOn(true);
        refreshAccountInfo.goOn(true);
        pingObservable.goOn(true);
    }
    
    @Override
    public void onPause() {
        refreshQuotes.goOn(false);
        refreshAccountInfo.goOn(false);
        pingObservable.goOn(false);
        super.onPause();
    }
    
    /**
     * These notify methods post to the UI thread, so they may be called from the background order
     * thread.
     */
    @UiThread
    protected void notifyError(String msg) {
        NotificationDialogManager.showError(msg);
    }
    
    @UiThread
    protected void notifyInfo(String msg) {
        NotificationDialogManager.showMsg(msg);
    }
    
    @UiThread
    protected void notifyInfo(String title, String msg) {
        NotificationDialogManager.showMsg(title, msg);
    }    
    
    /**
     * Removes the observers added in init. The ping observable is only started and stopped, never
     * observed, so there is nothing to remove for it.
     */
    @Override
    public void onDestroy() {
        refreshQuotes.removeObserver(this);
        refreshAccountInfo.removeObserver(this);
        mgService.getRequestObservable().removeObserver(this);
        super.onDestroy();
    }
    
    /**
     * Created on first use by getLongFromXmlDate and kept for reuse.
     */
    private SimpleDateFormat df = null; 
    /**
     * Parses a quote timestamp as Europe/Berlin time into epoch milliseconds. Any exception,
     * including one from null or malformed input, is logged and gives null.
     */
    private Long getLongFromXmlDate(String xmlDate) {
        Long res = null;
        
        if (null == df) {
            // Create date format and set time zone.
            // We expect quote's timestamp to be in CET!
            df = new SimpleDateFormat(Utils.XSD_DATETIME_FORMAT, Locale.GERMAN);
            df.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        }
        
        try {
            res = df.parse(xmlDate).getTime();
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Received unparseable xmlDate '" + xmlDate + "'!");
            }
        }
        
        return res;
    }

}
