/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 * Tick labels are not drawn, so a font is only kept.
 */
package org.zendelio.graphics.geom;

public class Font {
    private final String name;
    private final int style;
    private final int size;

    public Font(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }
}
