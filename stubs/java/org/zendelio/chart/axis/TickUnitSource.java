/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 * No ticks are drawn, so this only names the whole-number tick units an axis asks for.
 */
package org.zendelio.chart.axis;

public class TickUnitSource {
}
