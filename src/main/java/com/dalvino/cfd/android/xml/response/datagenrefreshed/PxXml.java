/*
 * Binds one Px element of a price history: a price bar with a required open, close and close time,
 * plus an optional low and high that stay null when their attributes are missing. The close time
 * arrives as text, and getEndTime turns it into a Date lazily and caches the result. setEndTime
 * writes both forms at once so that they agree.
 */
package com.dalvino.cfd.android.xml.response.datagenrefreshed;

import com.dalvino.cfd.android.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The price of an instrument within a time frame.
 */
@Root(name = "Px", strict = false)
public class PxXml {

    @Attribute(name = "cl")
    private Double close;

    @Attribute(name = "op")
    private Double open;

    @Attribute(name = "lw", required = false)
    private Double lowest;

    @Attribute(name = "hg", required = false)
    private Double highest;

    /**
     * The time as a string as we get it from the API XML.
     */
    @Attribute(name = "clTm")
    private String endTime;

    /**
     * The end time as a Date object.
     */
    private Date endTimeAsDate;

    public Double getHighest() {
        return highest;
    }

    public void setHighest(Double highest) {
        this.highest = highest;
    }

    public Double getLowest() {
        return lowest;
    }

    public void setLowest(Double lowest) {
        this.lowest = lowest;
    }

    public Double getOpen() {
        return open;
    }

    public void setOpen(Double open) {
        this.open = open;
    }

    public Double getClose() {
        return close;
    }

    public void setClose(Double close) {
        this.close = close;
    }

    /**
     * Parses in the default time zone, since the formatter sets none. A failed parse returns null
     * and caches nothing, so the same text is parsed again on each later call.
     */
    public Date getEndTime() {
        if (endTime != null) {
            if (endTimeAsDate == null) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Utils.getLocale());
                    endTimeAsDate = dateFormat.parse(endTime);
                } catch (ParseException e) {
                    return null;
                }
            }

            return endTimeAsDate;
        }

        return null;
    }

    /**
     * The cached Date keeps its milliseconds while the stored text drops them, so getEndTime then
     * returns the exact Date passed in, not a reparsed one cut to whole seconds.
     */
    public void setEndTime(Date endTime) {
        endTimeAsDate = endTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Utils.getLocale());
        this.endTime = dateFormat.format(endTime);
    }
}
