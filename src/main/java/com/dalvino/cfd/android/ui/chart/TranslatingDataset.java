/*
 * Lays bars out by position instead of time. getXValue returns the item index, so gaps such as
 * weekends take no space, while getDisplayXValue still returns the stored x value for labels.
 * Items out of range give NaN.
 */
package com.dalvino.cfd.android.ui.chart;

import java.util.List;

import org.zendelio.data.xy.DefaultHighLowDataset;
import org.zendelio.data.xy.OHLCDataItem;

public class TranslatingDataset extends DefaultHighLowDataset {
	public TranslatingDataset(Comparable seriesKey, List<OHLCDataItem> data) {
		super(seriesKey, data);
	}

	@Override
	public double getXValue(int series, int item) {
		if (item >= 0 && item < getItemCount(series))
			return item;
		else
			return Double.NaN;
	}

	public double getDisplayXValue(int series, int item) {
		if(item >= 0 && item < getItemCount(series))
			return super.getXValue(series, item);
		else
			return Double.NaN;
	}	
}
