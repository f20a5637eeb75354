/*
 * A title-less, non-cancelable dialog around the custom DatePicker. It forwards every date change
 * straight to an OnDateSetListener instead of waiting for the OK button, which only dismisses the
 * dialog. The selectable years are fixed at construction, and setInitialDate later moves the
 * picker to a given date.
 */
package com.dalvino.cfd.android.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.picker.DatePicker;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** CustomDatePickerDialog lets the user pick a date
 * and reports each change to the date set listener.
 */
public class CustomDatePickerDialog extends Dialog implements
		android.view.View.OnClickListener, DatePicker.DateWatcher {

	private static final Logger LOG = LoggerFactory
			.getLogger(CustomDatePickerDialog.class.getSimpleName());

	public Button okButton;
	public Calendar initialDate;
	private DatePicker datePicker;
	private DatePickerDialog.OnDateSetListener dateSetListener;

	public CustomDatePickerDialog(Context context, int okbuttontext) {

		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdatepickerdialog);

		this.okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(this);

		Calendar c;
		if (initialDate != null) {
			c = initialDate;
		} else {
			c = Calendar.getInstance();
		}
		// Base year of the picker's range. With a base year Y, the range runs from Y to Y + 2,
		// three years in all.
		int year = c.get(Calendar.YEAR);

		this.datePicker = (DatePicker) findViewById(R.id.CustomDatePicker);
		// Any exception while configuring the picker is only logged, and the constructor still
		// completes.
		try {
			datePicker.setDateChangedListener(this);
			datePicker.setStartYear(year);
			datePicker.setEndYear(year + 2);
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(e.getMessage());
			}
		}

		this.setCancelable(false);
	}

	/**
	 * Relies on datePicker, which the constructor has already bound, so this works on any
	 * constructed dialog.
	 */
	public void setInitialDate(Calendar c) {
		initialDate = c;
		datePicker.setCurrentDate(c);
	}

	public void setOnDateSetListener(DatePickerDialog.OnDateSetListener dsListener) {
		this.dateSetListener = dsListener;
	}

	@Override
	public void onClick(View view) {
		if (view == this.okButton) {
			this.dismiss();
		}
	}

	@Override
	public void onDateChanged(Calendar c) {
		if (dateSetListener != null) {
			dateSetListener.onDateSet(new android.widget.DatePicker(
					this.getContext()), c.get(Calendar.YEAR), c
					.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}

	}

}
