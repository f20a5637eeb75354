/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 * There is no legend, title or border.
 */
package org.zendelio.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.zendelio.chart.plot.XYPlot;
import org.zendelio.graphics.PaintType;
import org.zendelio.graphics.SolidColor;

/**
 * A chart of one XYPlot. The view that shows it listens for changes and calls draw.
 */
public class AFreeChart {
    private final XYPlot plot;
    private Runnable changeListener;
    private PaintType backgroundPaintType;
    private PaintType borderPaintType;
    private float borderStroke;

    public AFreeChart(XYPlot plot) {
        this.plot = plot;
        plot.setChangeListener(new Runnable() {
            public void run() {
                if (changeListener != null) {
                    changeListener.run();
                }
            }
        });
    }

    public XYPlot getXYPlot() {
        return plot;
    }

    /**
     * Told when the plot's data changed; one listener at a time, null for none.
     */
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Nothing to remove: this stand-in draws no legend.
     */
    public void removeLegend() {
    }

    public void setBackgroundPaintType(PaintType backgroundPaintType) {
        this.backgroundPaintType = backgroundPaintType;
    }

    public void setBorderPaintType(PaintType borderPaintType) {
        this.borderPaintType = borderPaintType;
    }

    public void setBorderStroke(float borderStroke) {
        this.borderStroke = borderStroke;
    }

    /**
     * Fills area with the background colour, then draws the plot in it.
     */
    public void draw(Canvas canvas, RectF area) {
        if (backgroundPaintType instanceof SolidColor) {
            Paint background = new Paint();
            background.setColor(((SolidColor) backgroundPaintType).getColor());
            canvas.drawRect(area, background);
        }
        plot.draw(canvas, area);
    }
}
