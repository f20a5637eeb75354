/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 */
package org.zendelio.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws the plot's closing-price line, already mapped to pixels, inside the data area.
 */
public interface XYItemRenderer {
    void drawSeries(Canvas canvas, Path line, RectF dataArea);
}
