/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 */
package org.zendelio.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Strokes the line with the given paint.
 */
public class XYLineRenderer implements XYItemRenderer {
    private final Paint linePaint;

    public XYLineRenderer(Paint linePaint) {
        this.linePaint = linePaint;
    }

    @Override
    public void drawSeries(Canvas canvas, Path line, RectF dataArea) {
        canvas.drawPath(line, linePaint);
    }
}
