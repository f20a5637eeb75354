/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 */
package org.zendelio.graphics;

/**
 * One ARGB colour.
 */
public class SolidColor extends PaintType {
    private final int color;

    public SolidColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
