/*
 * A single watchlist row view whose bind copies an item into six text views. The change and prices
 * are formatted with the item's decimal places, the percentage uses the default places plus a
 * percent sign, and both change texts are coloured by the sign of the nominal change.
 */
package com.dalvino.cfd.android.ui.watchlist;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.Utils;

@EViewGroup(R.layout.watch_list_item)
public class WatchlistItemView extends LinearLayout {

  @ViewById
  protected TextView name, currency, perfProzentual, perfNominal, geldKurs, briefKurs;

  public WatchlistItemView(Context context) {
    super(context);
  }

  /**
   * Every text and both colours are rewritten on each call because the adapter recycles views
   * across rows with different values.
   */
  public void bind(WatchlistItem item) {
    name.setText(item.getName());
    perfProzentual.setText(Utils.formatPrice(item.getPerfProzentual(), Utils.DEFAULT_PERCENTAGE_DEC_PLS, getResources()).concat(Utils.PERCENT));
    perfNominal.setText(Utils.formatPrice(item.getPerfNominal(), item.getInstrumentPxDecPls(), getResources()));
    geldKurs.setText(Utils.formatPrice(item.getGeldKurs(), item.getInstrumentPxDecPls(), getResources()));
    briefKurs.setText(Utils.formatPrice(item.getBriefKurs(), item.getInstrumentPxDecPls(), getResources()));
    currency.setText(item.getCurrency());

    if (item.isPerfNegative()) {
      perfProzentual.setTextColor(getResources().getColor(R.color.priceNegative));
      perfNominal.setTextColor(getResources().getColor(R.color.priceNegative));
    } else {
      perfProzentual.setTextColor(getResources().getColor(R.color.pricePositive));
      perfNominal.setTextColor(getResources().getColor(R.color.pricePositive));
    }
  }
}
