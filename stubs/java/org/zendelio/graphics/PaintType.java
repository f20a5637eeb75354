/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 */
package org.zendelio.graphics;

/**
 * A fill or stroke colour for chart parts; SolidColor is the only kind here.
 */
public abstract class PaintType {
}
