/*
 * Stand-in for the org.zendelio chart library (not served by any registry), drawing only a
 * closing-price line.
 */
package org.zendelio.data.xy;

import java.util.Date;

/**
 * One price bar. Only the date and the close are read back.
 */
public class OHLCDataItem {
    private Date date;
    private Double open;
    private Double high;
    private Double low;
    private Double close;
    private double volume;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setOpen(Double open) {
        this.open = open;
    }

    public void setHigh(Double high) {
        this.high = high;
    }

    public void setLow(Double low) {
        this.low = low;
    }

    public Double getClose() {
        return close;
    }

    public void setClose(Double close) {
        this.close = close;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
