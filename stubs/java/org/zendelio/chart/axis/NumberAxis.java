/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 * The axis keeps what it is given; only the range and margins take part in drawing. No axis line,
 * ticks or labels are drawn.
 */
package org.zendelio.chart.axis;

import java.text.NumberFormat;

import org.zendelio.data.xy.DefaultHighLowDataset;
import org.zendelio.graphics.PaintType;
import org.zendelio.graphics.geom.Font;
import org.zendelio.ui.RectangleInsets;

public class NumberAxis {
    private DefaultHighLowDataset dataset;
    /** A domain axis spans the x values, a range axis the closing prices. */
    private boolean domain;

    private double lower = 0d;
    private double upper = 1d;
    private boolean autoRange = true;
    private boolean autoRangeIncludesZero = true;
    private boolean autoTickUnitSelection = true;
    private double lowerMargin = 0.05;
    private double upperMargin = 0.05;
    private boolean limitAble;
    private double limitLower;
    private double limitUpper;

    private Font tickLabelFont;
    private NumberFormat numberFormatOverride;
    private TickUnitSource standardTickUnits;
    private PaintType axisLinePaintType;
    private float axisLineStroke;
    private float tickMarkStroke;
    private float tickMarkOutsideLength;
    private PaintType tickLabelPaintType;
    private RectangleInsets tickLabelInsets;

    public static TickUnitSource createIntegerTickUnits() {
        return new TickUnitSource();
    }

    /**
     * Called by the plot that owns this axis.
     */
    public void setDataset(DefaultHighLowDataset dataset, boolean domain) {
        this.dataset = dataset;
        this.domain = domain;
    }

    /**
     * Called by the plot when its dataset changes: an auto-range axis fits the data again.
     */
    public void configure() {
        if (autoRange) {
            autoAdjustRange();
        }
    }

    /**
     * Fits the range to the x values (domain) or closing prices (range) plus the margins, and to
     * zero if the range includes zero. No values leave the range as it is.
     */
    public void autoAdjustRange() {
        if (dataset == null) {
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int count = dataset.getItemCount(0);
        for (int i = 0; i < count; i++) {
            double value = domain ? dataset.getXValue(0, i) : dataset.getCloseValue(0, i);
            if (!Double.isNaN(value)) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        if (min > max) {
            return;
        }
        if (autoRangeIncludesZero) {
            min = Math.min(min, 0d);
            max = Math.max(max, 0d);
        }
        double length = max - min;
        lower = min - length * lowerMargin;
        upper = max + length * upperMargin;
    }

    /**
     * Maps a value to a pixel between start (the lower bound) and end (the upper bound). A range of
     * one value maps to the middle.
     */
    public float valueToDraw(double value, float start, float end) {
        double length = upper - lower;
        if (length <= 0d) {
            return (start + end) / 2f;
        }
        return (float) (start + (value - lower) / length * (end - start));
    }

    public void setAutoRange(boolean autoRange) {
        this.autoRange = autoRange;
        if (autoRange) {
            autoAdjustRange();
        }
    }

    public void setAutoRangeIncludesZero(boolean autoRangeIncludesZero) {
        this.autoRangeIncludesZero = autoRangeIncludesZero;
    }

    public void setAutoTickUnitSelection(boolean autoTickUnitSelection) {
        this.autoTickUnitSelection = autoTickUnitSelection;
    }

    /**
     * Kept only: nothing scrolls here.
     */
    public void setLimitAble(boolean limitAble) {
        this.limitAble = limitAble;
    }

    /**
     * Kept only: nothing scrolls here.
     */
    public void setLimitRange(double limitLower, double limitUpper) {
        this.limitLower = limitLower;
        this.limitUpper = limitUpper;
    }

    public void setLowerMargin(double lowerMargin) {
        this.lowerMargin = lowerMargin;
    }

    public void setUpperMargin(double upperMargin) {
        this.upperMargin = upperMargin;
    }

    public void setTickLabelFont(Font tickLabelFont) {
        this.tickLabelFont = tickLabelFont;
    }

    public void setNumberFormatOverride(NumberFormat numberFormatOverride) {
        this.numberFormatOverride = numberFormatOverride;
    }

    public void setStandardTickUnits(TickUnitSource standardTickUnits) {
        this.standardTickUnits = standardTickUnits;
    }

    public void setAxisLinePaintType(PaintType axisLinePaintType) {
        this.axisLinePaintType = axisLinePaintType;
    }

    public void setAxisLineStroke(float axisLineStroke) {
        this.axisLineStroke = axisLineStroke;
    }

    public void setTickMarkStroke(float tickMarkStroke) {
        this.tickMarkStroke = tickMarkStroke;
    }

    public void setTickMarkOutsideLength(float tickMarkOutsideLength) {
        this.tickMarkOutsideLength = tickMarkOutsideLength;
    }

    public void setTickLabelPaintType(PaintType tickLabelPaintType) {
        this.tickLabelPaintType = tickLabelPaintType;
    }

    public void setTickLabelInsets(RectangleInsets tickLabelInsets) {
        this.tickLabelInsets = tickLabelInsets;
    }
}
