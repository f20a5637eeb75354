/*
 * Turns time-axis tick values, which are item indexes, back into dates and picks a date pattern by
 * price-history frequency. format asks the TranslatingDataset for the real x value at that index
 * and formats it only when it is a valid time. Daily and weekly bars at midnight show day and
 * month, and monthly bars at midnight show month and year. Other times show hours and minutes,
 * with seconds added in the cases below.
 */
package com.dalvino.cfd.android.ui.chart;

import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryFrequency;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTranslatingFormat extends DecimalFormat {
	private DateFormat fmt = new SimpleDateFormat("HH:mm:ss", Utils.getLocale());
    private DateFormat fmh = new SimpleDateFormat("HH:mm", Utils.getLocale());
    private DateFormat fmd = new SimpleDateFormat("dd.MM.", Utils.getLocale());
    private DateFormat fmm = new SimpleDateFormat("MMM yy", Utils.getLocale());
	private TranslatingDataset xlateDS;
    private EnumPriceHistoryFrequency frequency;
    private Date creationDate;
    /**
     * In live mode only calls where the count before incrementing is 1, 7, 13 and so on produce a
     * label.
     */
    private int counter = 0;

	/**
	 * Only live charts record a creation date; ChartPanel passes false, so for it the counter and
	 * the thinning are never used.
	 */
	public TimeTranslatingFormat(TranslatingDataset ds, EnumPriceHistoryFrequency frequency, boolean isLive) {
		xlateDS = ds;
        this.frequency = frequency;
        if (isLive)
            creationDate = new Date();
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo,
			FieldPosition pos) {
		if (!Double.isNaN(number)) {
			// The tick value is truncated to an int index; an index outside the dataset comes back
			// as NaN and appends nothing.
			double timeval = xlateDS.getDisplayXValue(0, (int) number);
			if (!Double.isNaN(timeval)) {
                if (creationDate != null) { // Live-Chart
                    double firstTimeval = xlateDS.getDisplayXValue(0, 0);
                    Date firstDate = new Date((long) firstTimeval);
                    // Thinning applies only when the first bar is older than this formatter's
                    // creation time.
                    if (creationDate.after(firstDate))
                        if (counter++ % 6 != 1) // nur jede 6 label-Anzeige des bereits gewaehlten Typs
                            return toAppendTo;
                }
                Date date = new Date((long) timeval);
                // Example for FQ_1DAY: a bar at 00:00 prints as day and month, and one at 14:30:00
                // prints as 14:30, because its seconds are zero.
                switch (frequency) {
                    case FQ_1DAY:
                    case FQ_1WEEK:
                        if (isEmptyHour(date))
                            toAppendTo = toAppendTo.append(fmd.format(date));
                        else if (isEmptyMinute(date))
                            toAppendTo = toAppendTo.append(fmh.format(date));
                        else
                            toAppendTo = toAppendTo.append(fmt.format(date));
                        break;
                    case FQ_1MONTH:
                        if (isEmptyHour(date))
                            toAppendTo = toAppendTo.append(fmm.format(date));
                        else if (isEmptyMinute(date))
                            toAppendTo = toAppendTo.append(fmh.format(date));
                        else
                            toAppendTo = toAppendTo.append(fmt.format(date));
                        break;
                    default:
                        // Live charts always show seconds; otherwise seconds are dropped when
                        // isEmptyMinute holds.
                        if (creationDate != null || !isEmptyMinute(date))
                            toAppendTo = toAppendTo.append(fmt.format(date));
                        else
                            toAppendTo = toAppendTo.append(fmh.format(date));
                        break;
                }
            }
		}
		return toAppendTo;
	}

    /**
     * Calendar.HOUR_OF_DAY is the 24-hour field in the default time zone, so only 00:xx gives 0.
     */
    private boolean isEmptyHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) == 0;
    }

    private boolean isEmptyMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE) == 0 || calendar.get(Calendar.SECOND) == 0;
    }

}
