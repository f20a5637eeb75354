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
 * Fills the area between the line and the bottom of the data area, then strokes the line. The
 * line's x values must rise from left to right.
 */
public class XYAreaRenderer implements XYItemRenderer {
    private final Paint linePaint;
    private final Paint fillPaint;

    public XYAreaRenderer(Paint linePaint, Paint fillPaint) {
        this.linePaint = linePaint;
        this.fillPaint = fillPaint;
    }

    @Override
    public void drawSeries(Canvas canvas, Path line, RectF dataArea) {
        RectF bounds = new RectF();
        line.computeBounds(bounds, true);
        Path area = new Path(line);
        area.lineTo(bounds.right, dataArea.bottom);
        area.lineTo(bounds.left, dataArea.bottom);
        area.close();
        canvas.drawPath(area, fillPaint);
        canvas.drawPath(line, linePaint);
    }
}
