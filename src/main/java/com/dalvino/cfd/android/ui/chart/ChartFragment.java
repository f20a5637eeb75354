/*
 * Shows a price chart for one instrument, chosen by instrumentID, in a ChartPanel, with buttons
 * that pick the time period. Picking an instrument or a period disables the buttons and shows
 * chartProgressBar. refreshPriceHistory then fetches the history from mgService on a background
 * thread, trims it and hands it to the panel, re-enabling the buttons on each handled outcome.
 * lastSelectedPeriod is shared by these steps and saved across recreation. The fragment also
 * observes mgService requests to toggle the activity's progress spinner, and switches
 * pingObservable on and off with resume and pause.
 */
package com.dalvino.cfd.android.ui.chart;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateRequestObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.fragments.CfdFragment;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryFrequency;
import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryPeriod;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqPriceHistoryXml;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.PxXml;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.RespPriceHistoryXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

@EFragment(R.layout.fragment_chart)
public class ChartFragment extends CfdFragment implements MobileGateRequestObserver {

    private static final Logger       LOG                             = LoggerFactory.getLogger(ChartFragment.class.getSimpleName());
    /**
     * Used whenever no period has been selected yet or restored from saved state.
     */
    private static final EnumPriceHistoryPeriod INITIAL_PERIOD =        EnumPriceHistoryPeriod.PER_1DAY;

    @Bean
    protected DataStatic        data;

    @Bean
    protected PingObservableImpl pingObservable;

    @Bean
    protected MobileGateService mgService;

    @FragmentArg
    protected String            instrumentID;

    @ViewById(R.id.chartProgressBar)
    protected View              chartProgressBar;

    @ViewById(R.id.textViewChartTitle)
    protected TextView          chartTitle;

    @ViewById(R.id.chart_panel_title)
    protected View              chartTitleLayout;

    @ViewById(R.id.chart_panel)
    protected ChartPanel        chartPanel;

    @ViewById(R.id.buttonContainer)
    protected ViewGroup         buttonContainer;

    /**
     * Set by refreshPriceHistory when a request starts, read by filterHistoryData and saved in
     * onSaveInstanceState. It is null until the first request or restore.
     */
    private EnumPriceHistoryPeriod     lastSelectedPeriod;
    /**
     * Midnight of the day it was first computed, cached for the life of this fragment instance.
     */
    private Date                today;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A missing or null saved value leaves lastSelectedPeriod null, which refreshChart turns
        // into INITIAL_PERIOD.
        if (savedInstanceState != null)
        {
            final Serializable serializable = savedInstanceState.getSerializable("com.dalvino.cfd.android.SELECTED_PERIOD");
            if (serializable != null)
            {
                lastSelectedPeriod = (EnumPriceHistoryPeriod) savedInstanceState.getSerializable("com.dalvino.cfd.android.SELECTED_PERIOD");
            }
        }
    }

    @AfterViews
    protected void init()
    {
        // Registered here and removed in onDestroy; in between, request start and finish events
        // drive setProgressBarVisible.
        mgService.getRequestObservable().addObserver(this);
        // Uses the instrumentID fragment argument for the first chart.
        setInstrument(instrumentID);
    }

    private void refreshChart()
    {
        chartProgressBar.setVisibility(View.VISIBLE);
        getChartPanel().setInstrument(instrumentID);
        // Reloads the last chosen period for the new instrument. For example, after the user
        // picked 1 year, switching instrument requests 1 year again.
        refreshPriceHistory(lastSelectedPeriod == null ? INITIAL_PERIOD : lastSelectedPeriod);
    }

    private InstrumentXml getInstrumentFor(final String instrumentID)
    {
        // A null return means the id is unknown; the error is shown, and callers must check for
        // null.
        InstrumentXml instr = data.getInstrumentById(instrumentID);
        if ( instr == null )
        {
            notifyError(getString(R.string.notification_error_instrument_not_found));
        }
        return instr;
    }

    public void setInstrument(final String instrumentID)
    {
        // The buttons are re-enabled by refreshPriceHistory, after its request ends, or at once
        // for an unknown id.
        setPeriodButtonsEnabled(false);
        final InstrumentXml instr = getInstrumentFor(instrumentID);
        if ( instr != null )
        {
            if (isTablet()) {
                chartTitleLayout.setVisibility(View.VISIBLE);
                chartTitle.setText(instr.getName());
            }
            // The field changes only once the lookup succeeds, so an unknown id keeps the previous
            // instrument for later period clicks.
            this.instrumentID = instrumentID;
            refreshChart();
        }
        else
        {
            // No request runs for an unknown id, so the buttons of the previous chart come back.
            setPeriodButtonsEnabled(true);
        }
    }

    private ChartPanel getChartPanel() {
        if (chartPanel == null) {
            // fall back to looking the panel up in the activity layout
            this.chartPanel = (ChartPanel)this.getActivity().findViewById(R.id.chart_panel);
        }
        return chartPanel;
    }

    /**
     * Each period button disables all buttons first, so a second click cannot start another
     * request until this one ends.
     */
    @Click({R.id.period_btn_1day})
    public void onPeriodButtonClick1Day() {
        setPeriodButtonsEnabled(false);
        refreshPriceHistory(EnumPriceHistoryPeriod.PER_1DAY);
    }

    @Click ({R.id.period_btn_1month})
    public void onPeriodButtonClick1Month() {
        setPeriodButtonsEnabled(false);
        refreshPriceHistory(EnumPriceHistoryPeriod.PER_1MONTH);
    }

    @Click ({R.id.period_btn_6month})
    public void onPeriodButtonClick6Month() {
        setPeriodButtonsEnabled(false);
        refreshPriceHistory(EnumPriceHistoryPeriod.PER_6MONTH);
    }

    @Click ({R.id.period_btn_1year})
    public void onPeriodButtonClick1Year() {
        setPeriodButtonsEnabled(false);
        refreshPriceHistory(EnumPriceHistoryPeriod.PER_1YEAR);
    }

    @Click ({R.id.period_btn_3years})
    public void onPeriodButtonClick3Years() {
        setPeriodButtonsEnabled(false);
        refreshPriceHistory(EnumPriceHistoryPeriod.PER_3YEARS);
    }

    @Background
    protected void refreshPriceHistory(final EnumPriceHistoryPeriod period) {
        // Stored before the request, so a failed request still counts as the selected period for
        // later refreshes and for saved state.
        lastSelectedPeriod = period;
        final EnumPriceHistoryFrequency frequency = getFrequencyForPeriod(period);

        if (LOG.isInfoEnabled()) {
            LOG.info("Requesting price history for {} with frequency {}", period, frequency);
        }

        final ReqPriceHistoryXml requestXml = new ReqPriceHistoryXml();
        requestXml.setInstID(instrumentID);
        requestXml.setFrequency(frequency);
        requestXml.setPeriod(period);

        RespPriceHistoryXml priceHistoryXml = null;
        try {
            // Runs on the background thread started by @Background. A null response, or any
            // missing level of its body, makes extractRespPriceHistory return null.
            final ResponseEntity<CFDResponse> response = mgService.requestPriceHistory(requestXml);
            priceHistoryXml = extractRespPriceHistory(response);
            if (priceHistoryXml == null) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("Requesting price history failed.");
                }
                notifyError(getString(R.string.request_failed));
                setPeriodButtonsEnabled(true);
                return;
            }
        } catch(CFDResponseEntityException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(e.getMessage(), e);
            }
            // Both failure paths show the error and re-enable the buttons before returning,
            // without calling plotChart.
            notifyError(e.getMessage());
            setPeriodButtonsEnabled(true);
            return;
        }
        // Trims before plotting, so for a 1-day chart only today's points reach plotChart.
        filterHistoryData(priceHistoryXml);
        getChartPanel().plotChart(priceHistoryXml, period, frequency);
        setPeriodButtonsEnabled(true);
    }

    private void filterHistoryData(RespPriceHistoryXml historyData) {
        // Only the 1-day period is trimmed; it keeps points whose end time is at or after today's
        // midnight. For example, a point ending at 23:59 the day before is removed, while one
        // ending exactly at 00:00 stays, because after() is strict.
        if (EnumPriceHistoryPeriod.PER_1DAY.equals(lastSelectedPeriod) &&
                historyData != null && historyData.getPrices() != null) {
            // Iterates over a copy, so removing from the live list does not break the loop.
            final List<PxXml> prices = new ArrayList<>(historyData.getPrices());
            for (PxXml price : prices) {
                if (getTodayWithoutTime().after(price.getEndTime())) {
                    historyData.getPrices().remove(price);
                }
            }
        }
    }

    private Date getTodayWithoutTime() {
        // Computed once in the default time zone, with hour through millisecond cleared, then
        // reused by every later call.
        if (today == null) {
            final Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            today = cal.getTime();
        }
        return today;
    }

    private RespPriceHistoryXml extractRespPriceHistory(ResponseEntity<CFDResponse> response) {
        // Walks the response, its body and DataGenRefreshed, and returns null when any of them is
        // missing instead of throwing.
        return ((response == null || response.getBody() == null
                || response.getBody().getDataGenRefreshed() == null) ?
                null : response.getBody().getDataGenRefreshed().getRespPriceHistory());
    }

    @Override
    public void onRequestStarted()
    {
        setProgressBarVisible(true);
    }

    @Override
    public void onRequestFinished(final int pendingRequestCount)
    {
        // Hides the spinner only when no request is pending. For example, when one of two requests
        // finishes, the count is 1 and the spinner stays visible.
        setProgressBarVisible(pendingRequestCount > 0);
    }

    @UiThread
    protected void setPeriodButtonsEnabled(final boolean enabled) {
        if (enabled) {
            chartProgressBar.setVisibility(View.INVISIBLE);
        } else {
            chartProgressBar.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < buttonContainer.getChildCount(); i++) {
            final View button = buttonContainer.getChildAt(i);
            button.setEnabled(enabled);
        }
    }

    @UiThread
    protected void setProgressBarVisible(final boolean visibility)
    {
        // Runs on the main thread through @UiThread. It toggles the host activity's window
        // spinner, not chartProgressBar.
        getActivity().setProgressBarIndeterminateVisibility(visibility);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean handled;

        switch ( item.getItemId() )
        {
            case android.R.id.home:
                // Home is consumed here without any action in this fragment.
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @UiThread
    protected void notifyError(final String msg) {
        NotificationDialogManager.showError(msg);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // May store null when no period was chosen; onCreate checks for that.
        outState.putSerializable("com.dalvino.cfd.android.SELECTED_PERIOD", lastSelectedPeriod);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // pingObservable runs only while the fragment is resumed, and onPause stops it before the
        // superclass pause.
        pingObservable.goOn(true);
    }

    @Override
    public void onPause()
    {
        pingObservable.goOn(false);
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Paired with the addObserver call in init.
        mgService.getRequestObservable().removeObserver(this);
        super.onDestroy();
    }

    /**
     * Maps a period to the sampling step sent with the request, for example PER_1DAY to one-minute
     * points and PER_3YEARS to weekly points. PER_1WEEK and PER_3MONTH are mapped although no
     * click handler here requests them, and any other value falls back to daily points.
     */
    private EnumPriceHistoryFrequency getFrequencyForPeriod(final EnumPriceHistoryPeriod period) {
        final EnumPriceHistoryFrequency frequency;

        switch (period) {
            case PER_1DAY:
                frequency = EnumPriceHistoryFrequency.FQ_1MIN;
                break;
            case PER_1WEEK:
                frequency = EnumPriceHistoryFrequency.FQ_1HOUR;
                break;
            case PER_1MONTH:
                frequency = EnumPriceHistoryFrequency.FQ_1DAY;
                break;
            case PER_3MONTH:
                frequency = EnumPriceHistoryFrequency.FQ_1DAY;
                break;
            case PER_6MONTH:
                frequency = EnumPriceHistoryFrequency.FQ_1DAY;
                break;
            case PER_1YEAR:
                frequency = EnumPriceHistoryFrequency.FQ_1DAY;
                break;
            case PER_3YEARS:
                frequency = EnumPriceHistoryFrequency.FQ_1WEEK;
                break;
            default:
                frequency = EnumPriceHistoryFrequency.FQ_1DAY;
                break;
        }
        return frequency;
    }

    @UiThread
    protected void showToastInfo(final String msg) {
        Toast.makeText(getActivity(), msg,  Toast.LENGTH_SHORT).show();
    }
}
