package com.dalvino.cfd.android.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;

import org.zendelio.chart.AFreeChart;
import org.zendelio.chart.renderer.xy.XYAreaRenderer;
import org.zendelio.chart.renderer.xy.XYItemRenderer;
import org.zendelio.chart.renderer.xy.XYLineRenderer;

/**
 * Shows one chart over the whole view, or the no-data text while there is none or it has no
 * data. Construct through the generated ChartView_, whose repaint runs on the thread that built
 * the view.
 */
@EView
public class ChartView extends View {

    private boolean isLive;
    private EnumChartType chartType = EnumChartType.LINE;
    /**
     * The panel that holds this view. This view does not scroll or zoom, so nothing reads isLive
     * or chartPanel yet.
     */
    private ChartPanel chartPanel;

    /**
     * This is volatile because ChartPanel.setInstrument clears it on a background thread.
     */
    private volatile AFreeChart chart;
    private final RectF area = new RectF();
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartView(Context context, boolean isLive, EnumChartType chartType, ChartPanel chartPanel) {
        super(context);
        this.isLive = isLive;
        this.chartType = chartType;
        this.chartPanel = chartPanel;
        init();
    }

    private void init() {
        noDataPaint.setColor(Color.WHITE);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(getResources().getDimension(R.dimen.chartTextSize));
    }

    /**
     * A LINE chart fills the area under its line. The chart library has no candlestick or OHLC
     * renderer, so those types show the closing-price line alone.
     */
    public XYItemRenderer getCurrentRenderer() {
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.chartLine));
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.chartLineStrokeWidth));
        if (chartType == EnumChartType.LINE) {
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(getResources().getColor(R.color.chartFill));
            return new XYAreaRenderer(linePaint, fillPaint);
        }
        return new XYLineRenderer(linePaint);
    }

    /**
     * Null, or a chart without data, shows the no-data text. The view repaints whenever the
     * chart's data changes.
     */
    public void setChart(AFreeChart chart) {
        AFreeChart old = this.chart;
        if (old != null) {
            old.setChangeListener(null);
        }
        this.chart = chart;
        if (chart != null) {
            chart.setChangeListener(new Runnable() {
                public void run() {
                    repaint();
                }
            });
        }
        repaint();
    }

    @UiThread
    public void repaint() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AFreeChart current = chart;
        if (current != null && current.getXYPlot().getDataset().getItemCount(0) > 0) {
            area.set(0, 0, getWidth(), getHeight());
            current.draw(canvas, area);
        } else {
            // The baseline is set so that the text's middle sits at the view's middle.
            float y = (getHeight() - noDataPaint.ascent() - noDataPaint.descent()) / 2f;
            canvas.drawText(getResources().getString(R.string.chart_no_data), getWidth() / 2f, y, noDataPaint);
        }
    }
}
