package com.dalvino.cfd.android.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Three columns (day, month, year), each with a plus button, the value and a minus button. Each
 * button moves the date by one unit as Calendar.add does, so a day can roll the month and year.
 * A step that would leave the start..end years is ignored.
 */
public class DatePicker extends LinearLayout implements View.OnClickListener {

    /**
     * Told the new date after every change.
     */
    public interface DateWatcher {
        void onDateChanged(Calendar c);
    }

    private final DateFormat monthFormat = new SimpleDateFormat("MMM", Utils.getLocale());
    private final Calendar date = Calendar.getInstance();
    private int startYear = Integer.MIN_VALUE;
    private int endYear = Integer.MAX_VALUE;
    private DateWatcher watcher;

    private TextView dateDisplay;
    private TextView monthDisplay;
    private TextView yearDisplay;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.datepicker, this, true);
        dateDisplay = (TextView) findViewById(R.id.date_display);
        monthDisplay = (TextView) findViewById(R.id.month_display);
        yearDisplay = (TextView) findViewById(R.id.year_display);
        findViewById(R.id.date_plus).setOnClickListener(this);
        findViewById(R.id.date_minus).setOnClickListener(this);
        findViewById(R.id.month_plus).setOnClickListener(this);
        findViewById(R.id.month_minus).setOnClickListener(this);
        findViewById(R.id.year_plus).setOnClickListener(this);
        findViewById(R.id.year_minus).setOnClickListener(this);
        show();
    }

    public void setDateChangedListener(DateWatcher watcher) {
        this.watcher = watcher;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * The date is taken as given, even outside the start..end years.
     */
    public void setCurrentDate(Calendar c) {
        date.setTimeInMillis(c.getTimeInMillis());
        changed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.date_plus) {
            step(Calendar.DAY_OF_MONTH, 1);
        } else if (id == R.id.date_minus) {
            step(Calendar.DAY_OF_MONTH, -1);
        } else if (id == R.id.month_plus) {
            step(Calendar.MONTH, 1);
        } else if (id == R.id.month_minus) {
            step(Calendar.MONTH, -1);
        } else if (id == R.id.year_plus) {
            step(Calendar.YEAR, 1);
        } else if (id == R.id.year_minus) {
            step(Calendar.YEAR, -1);
        }
    }

    private void step(int field, int amount) {
        Calendar next = (Calendar) date.clone();
        next.add(field, amount);
        int year = next.get(Calendar.YEAR);
        if (year >= startYear && year <= endYear) {
            date.setTimeInMillis(next.getTimeInMillis());
            changed();
        }
    }

    /**
     * The watcher gets a copy, so it cannot move the picker's date.
     */
    private void changed() {
        show();
        if (watcher != null) {
            watcher.onDateChanged((Calendar) date.clone());
        }
    }

    private void show() {
        dateDisplay.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        monthDisplay.setText(monthFormat.format(date.getTime()));
        yearDisplay.setText(String.valueOf(date.get(Calendar.YEAR)));
    }
}
