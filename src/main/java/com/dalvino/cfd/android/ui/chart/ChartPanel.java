/*
 * Builds and shows a price chart for one instrument inside the panel's chartPlot layout.
 * setInstrument runs off the UI thread: it records the instrument, clears any chart already shown
 * and looks up the price decimal places. plotChart then turns a price-history response into a
 * dataset whose x values are item indexes. It sets up a price axis and an index-based time axis
 * whose labels map indexes back to dates, and hands the finished chart to the ChartView created in
 * init. The dataset and both axes stay in fields so that setLimitRange and adjustRange work on the
 * last plotted chart.
 */
package com.dalvino.cfd.android.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryFrequency;
import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryPeriod;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.PxXml;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.RespPriceHistoryXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.TradingParamXml;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.zendelio.chart.AFreeChart;
import org.zendelio.chart.axis.NumberAxis;
import org.zendelio.chart.plot.XYPlot;
import org.zendelio.data.xy.DefaultHighLowDataset;
import org.zendelio.data.xy.OHLCDataItem;
import org.zendelio.graphics.PaintType;
import org.zendelio.graphics.SolidColor;
import org.zendelio.graphics.geom.Font;
import org.zendelio.ui.RectangleInsets;

@EViewGroup(R.layout.chart_panel)
public class ChartPanel extends LinearLayout {
    @ViewById(R.id.chartPlot)
    protected LinearLayout group;
    @Bean
    protected DataStatic data;

    private XYPlot plot;
    private ChartView chartView;

    private EnumChartType chartType = EnumChartType.LINE;
    /**
     * Volatile because setInstrument writes it on a background thread; it is also compared to skip
     * repeated calls for the same instrument.
     */
    private volatile String instrumentID;
    private TradingParamXml tradingParams;
    /**
     * Stays 0 until setInstrument runs; falls back to Utils.DEFAULT_PX_DEC_PLS when no trading
     * parameters are found.
     */
    private int decimalPlaces;

    private DefaultHighLowDataset dataset = null;
    private NumberAxis timeAxis = null;
    private NumberAxis rangeAxis = null;
    /**
     * Never cleared, so it holds the newest end time over every history this panel has plotted.
     */
    private Date lastDateFromHistory;

    public ChartPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void init() {
        // Done after the views are bound because group is null before then; plotChart relies on
        // chartView being set here.
        chartView = ChartView_.build(getContext(), false, chartType, this);
        group.addView(chartView);
    }

    /**
     * A null ID is ignored, and an ID equal to the current one returns early so the shown chart is
     * kept; any other ID first clears the chart view.
     */
    @Background
    public void setInstrument(String instrumentID) {
        if (instrumentID != null) {
            if (instrumentID.equals(this.instrumentID)) {
                return;
            }
            if (chartView != null) {
                chartView.setChart(null);
            }
            this.instrumentID = instrumentID;
            tradingParams = data.getTradingParamByInstrument(instrumentID);
            decimalPlaces = tradingParams != null ? tradingParams.getPxDecPls() : Utils.DEFAULT_PX_DEC_PLS;
        }
    }

    /**
     * Precondition: init has run and priceHistory is not null. Each call replaces the dataset,
     * both axes and the plot with new objects; the cast to TranslatingDataset holds because
     * createDataset always returns one.
     */
    public void plotChart(RespPriceHistoryXml priceHistory,
                            EnumPriceHistoryPeriod period, EnumPriceHistoryFrequency frequency) {
        Font tickLabelFont  = new Font("SansSerif", Typeface.NORMAL,
                (int) getResources().getDimension(R.dimen.chartTextSize));
        PaintType chartBackground = new SolidColor(getResources().getColor(R.color.chartBackground));
        PaintType gridColor = new SolidColor(getResources().getColor(R.color.chartGridLines));
        PaintType labelsColor = new SolidColor(Color.WHITE);

        dataset = createDataset(priceHistory);

        rangeAxis = new NumberAxis();
        rangeAxis.setTickLabelFont(tickLabelFont);
        // Labels use decimalPlaces, so setInstrument should have run before plotting.
        rangeAxis.setNumberFormatOverride(new RangeTranslatingFormat(decimalPlaces, getResources()));
        // Prices sit far from zero, so including zero would squash the series into a thin band.
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setAutoTickUnitSelection(true);
        rangeAxis.setAxisLinePaintType(chartBackground);
        rangeAxis.setAxisLineStroke(1f);
        rangeAxis.setTickMarkStroke(1);
        rangeAxis.setTickMarkOutsideLength(2f);
        rangeAxis.setTickLabelPaintType(labelsColor);
        rangeAxis.setTickLabelInsets(new RectangleInsets(10, 10, 10, 10));
        rangeAxis.setLowerMargin(0.02);
        rangeAxis.setUpperMargin(0.02);

        timeAxis = new NumberAxis();
        timeAxis.setTickLabelFont(tickLabelFont);
        // X values are item indexes, so only whole-number ticks land on a real bar.
        timeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        timeAxis.setNumberFormatOverride(new TimeTranslatingFormat((TranslatingDataset) dataset, frequency, false));
        timeAxis.setAxisLinePaintType(chartBackground);
        timeAxis.setTickLabelPaintType(labelsColor);
        timeAxis.setLimitAble(true);
        timeAxis.setLowerMargin(0.01);
        timeAxis.setUpperMargin(0.02);

        plot = new XYPlot(dataset, timeAxis, rangeAxis, chartView.getCurrentRenderer());

        Paint gridBackgroundPaint = new Paint();
        gridBackgroundPaint.setColor(getResources().getColor(R.color.chartBackground));
        int gridBackgroundColorStart = getResources().getColor(R.color.chartGridBackgroundGradientStart);
        int gridBackgroundColorEnd = getResources().getColor(R.color.chartGridBackgroundGradientEnd);
        float gridGradientSize = getResources().getDimension(R.dimen.chartGridGradientSize);
        gridBackgroundPaint.setShader(new LinearGradient(0, 0, 0, gridGradientSize, gridBackgroundColorStart, gridBackgroundColorEnd, Shader.TileMode.MIRROR));
        plot.setBackgroundPaint(gridBackgroundPaint);
        plot.setDomainGridlinesVisible(true);
        plot.setDomainGridlinePaintType(gridColor);
        plot.setDomainGridlineEffect(null);
        plot.setRangeGridlinePaintType(gridColor);
        plot.setRangeGridlineEffect(null);
        plot.setOutlineVisible(false);
        RectangleInsets insets = new RectangleInsets(0, 2, 2, 0);
        plot.setInsets(insets);

        AFreeChart chart = new AFreeChart(plot);
        chart.removeLegend();
        chart.setBackgroundPaintType(chartBackground);
        chart.setBorderStroke(0.0f);
        chart.setBorderPaintType(null);

        chartView.setChart(chart);

        // Auto-range is on only for this refresh, so the time axis fits the new items, and is then
        // switched off before the limit range is set.
        timeAxis.setAutoRange(true);
        dataset.refresh();
        timeAxis.setAutoRange(false);
        setLimitRange();
    }

    private void setLimitRange() {
        // With 50 bars the limit is 0 to 50, one past the last index 49.
        timeAxis.setLimitRange(0d, dataset.getItemCount(0));
    }

    /**
     * A null price list yields an empty dataset; volume is always set to 0.
     */
    private DefaultHighLowDataset createDataset(RespPriceHistoryXml priceHistory) {
        List<OHLCDataItem> items = new CopyOnWriteArrayList<OHLCDataItem>();

        if (priceHistory.getPrices() != null) {
            for (PxXml price : priceHistory.getPrices()) {
                OHLCDataItem item = new OHLCDataItem();
                item.setDate(price.getEndTime());
                item.setOpen(price.getOpen());
                item.setHigh(price.getHighest());
                item.setLow(price.getLowest());
                item.setClose(price.getClose());
                item.setVolume(0d);
                items.add(item);
                if (lastDateFromHistory == null || price.getEndTime().after(lastDateFromHistory)) {
                    lastDateFromHistory = price.getEndTime();
                }
            }
        }

        return new TranslatingDataset("Series 1", items);
    }

    /**
     * plotChart must have run first, otherwise rangeAxis is null and this throws
     * NullPointerException.
     */
    public void adjustRange() {
        rangeAxis.autoAdjustRange();
    }

}
