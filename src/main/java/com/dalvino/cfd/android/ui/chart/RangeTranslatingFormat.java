/*
 * Formats price-axis tick values with the instrument's decimal places by delegating to
 * Utils.formatPrice.
 */
package com.dalvino.cfd.android.ui.chart;

import android.content.res.Resources;

import com.dalvino.cfd.android.util.Utils;

import java.text.DecimalFormat;
import java.text.FieldPosition;

public class RangeTranslatingFormat extends DecimalFormat {
    final int decimalPlaces;
    final Resources resources;
	public RangeTranslatingFormat(int decimalPlaces, Resources resources) {
		super();
        this.decimalPlaces = decimalPlaces;
        this.resources = resources;
	}

	/**
	 * NaN ticks append nothing, which leaves the label empty; the FieldPosition is not used.
	 */
	public StringBuffer format(double number, StringBuffer toAppendTo,
			FieldPosition pos) {
		if (!Double.isNaN(number))
            toAppendTo.append(Utils.formatPrice(Double.valueOf(number), decimalPlaces, resources));
		return toAppendTo;
	}

}
