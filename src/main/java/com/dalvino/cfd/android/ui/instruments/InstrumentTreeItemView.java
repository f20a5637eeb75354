/*
 * Shows an InstrumentTreeItem as a row inflated from the instrument_tree_item layout, with a title
 * and a subtitle that AndroidAnnotations looks up. bind() must run after those two views are set,
 * and it is called once for each item a row displays.
 */
package com.dalvino.cfd.android.ui.instruments;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;

@EViewGroup(R.layout.instrument_tree_item)
public class InstrumentTreeItemView extends RelativeLayout {

	@ViewById(R.id.instrumentItemTitle)
	TextView	title;

	@ViewById(R.id.instrumentItemSubtitle)
	TextView	subtitle;


	public InstrumentTreeItemView(Context context) {
		super(context);
	}


	/**
	 * Back and class items hide the subtitle with INVISIBLE, which keeps its space so all rows
	 * stay the same height. Instruments show it, but its text is set only when a trading status is
	 * present.
	 */
	public void bind(InstrumentTreeItem item) {
		title.setText(item.getName());
		if (item.isBackItem()) {
			subtitle.setVisibility(View.INVISIBLE);
		}
		else if (item.isClass()) {
			subtitle.setVisibility(View.INVISIBLE);
		}
		else {
			subtitle.setVisibility(View.VISIBLE);
			if (item.getTradingStatus() != null) {
				subtitle.setText(item.getTradingStatus().getFrontendValue(this.getResources()));
			}
		}
	}

}
