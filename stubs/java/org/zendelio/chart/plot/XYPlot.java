/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 * Gridlines and the outline are kept but not drawn.
 */
package org.zendelio.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import org.zendelio.chart.axis.NumberAxis;
import org.zendelio.chart.renderer.xy.XYItemRenderer;
import org.zendelio.data.xy.DefaultHighLowDataset;
import org.zendelio.graphics.PaintType;
import org.zendelio.ui.RectangleInsets;

/**
 * Plots the dataset's closing prices against its x values with one renderer.
 */
public class XYPlot {
    private final DefaultHighLowDataset dataset;
    private final NumberAxis domainAxis;
    private final NumberAxis rangeAxis;
    private final XYItemRenderer renderer;
    private Runnable changeListener;

    private Paint backgroundPaint;
    private boolean domainGridlinesVisible = true;
    private PaintType domainGridlinePaintType;
    private PathEffect domainGridlineEffect;
    private PaintType rangeGridlinePaintType;
    private PathEffect rangeGridlineEffect;
    private boolean outlineVisible = true;
    private RectangleInsets insets = new RectangleInsets(0, 0, 0, 0);

    /**
     * The plot listens to the dataset and fits both axes to it at once.
     */
    public XYPlot(DefaultHighLowDataset dataset, NumberAxis domainAxis, NumberAxis rangeAxis,
                  XYItemRenderer renderer) {
        this.dataset = dataset;
        this.domainAxis = domainAxis;
        this.rangeAxis = rangeAxis;
        this.renderer = renderer;
        domainAxis.setDataset(dataset, true);
        rangeAxis.setDataset(dataset, false);
        dataset.setChangeListener(new Runnable() {
            public void run() {
                datasetChanged();
            }
        });
        domainAxis.configure();
        rangeAxis.configure();
    }

    private void datasetChanged() {
        domainAxis.configure();
        rangeAxis.configure();
        if (changeListener != null) {
            changeListener.run();
        }
    }

    public DefaultHighLowDataset getDataset() {
        return dataset;
    }

    /**
     * The chart that shows this plot listens here; one listener at a time.
     */
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Fills the area inside the insets with the background paint and draws the closing prices
     * through the renderer. Items without a date or close are skipped.
     */
    public void draw(Canvas canvas, RectF area) {
        RectF dataArea = new RectF(area.left + (float) insets.getLeft(),
                area.top + (float) insets.getTop(),
                area.right - (float) insets.getRight(),
                area.bottom - (float) insets.getBottom());
        if (backgroundPaint != null) {
            canvas.drawRect(dataArea, backgroundPaint);
        }
        Path line = new Path();
        boolean started = false;
        int count = dataset.getItemCount(0);
        for (int i = 0; i < count; i++) {
            double x = dataset.getXValue(0, i);
            double y = dataset.getCloseValue(0, i);
            if (Double.isNaN(x) || Double.isNaN(y)) {
                continue;
            }
            float px = domainAxis.valueToDraw(x, dataArea.left, dataArea.right);
            float py = rangeAxis.valueToDraw(y, dataArea.bottom, dataArea.top);
            if (started) {
                line.lineTo(px, py);
            } else {
                line.moveTo(px, py);
                started = true;
            }
        }
        if (started) {
            renderer.drawSeries(canvas, line, dataArea);
        }
    }

    public void setBackgroundPaint(Paint backgroundPaint) {
        this.backgroundPaint = backgroundPaint;
    }

    public void setDomainGridlinesVisible(boolean domainGridlinesVisible) {
        this.domainGridlinesVisible = domainGridlinesVisible;
    }

    public void setDomainGridlinePaintType(PaintType domainGridlinePaintType) {
        this.domainGridlinePaintType = domainGridlinePaintType;
    }

    public void setDomainGridlineEffect(PathEffect domainGridlineEffect) {
        this.domainGridlineEffect = domainGridlineEffect;
    }

    public void setRangeGridlinePaintType(PaintType rangeGridlinePaintType) {
        this.rangeGridlinePaintType = rangeGridlinePaintType;
    }

    public void setRangeGridlineEffect(PathEffect rangeGridlineEffect) {
        this.rangeGridlineEffect = rangeGridlineEffect;
    }

    public void setOutlineVisible(boolean outlineVisible) {
        this.outlineVisible = outlineVisible;
    }

    public void setInsets(RectangleInsets insets) {
        this.insets = insets;
    }
}
