/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 */
package org.zendelio.data.xy;

import java.util.Date;
import java.util.List;

/**
 * One series of price bars, held in the caller's list. The series index is ignored.
 */
public class DefaultHighLowDataset {
    private final Comparable seriesKey;
    private final List<OHLCDataItem> items;
    private Runnable changeListener;

    public DefaultHighLowDataset(Comparable seriesKey, List<OHLCDataItem> items) {
        this.seriesKey = seriesKey;
        this.items = items;
    }

    public int getItemCount(int series) {
        return items.size();
    }

    /**
     * The item's date in milliseconds, NaN without a date.
     */
    public double getXValue(int series, int item) {
        Date date = items.get(item).getDate();
        return date != null ? date.getTime() : Double.NaN;
    }

    /**
     * NaN without a close.
     */
    public double getCloseValue(int series, int item) {
        Double close = items.get(item).getClose();
        return close != null ? close : Double.NaN;
    }

    /**
     * The plot that shows this dataset listens here; one listener at a time.
     */
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Tells the listener, if any, that the items changed.
     */
    public void refresh() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
