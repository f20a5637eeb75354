package com.dalvino.cfd.android.util;

import com.dalvino.cfd.android.ui.instruments.InstrumentTreeFragment_;
import com.dalvino.cfd.android.ui.orders.OrdersListFragment_;
import com.dalvino.cfd.android.ui.positions.PositionsListFragment_;
import com.dalvino.cfd.android.ui.watchlist.WatchListFragment_;

/**
 * The pages of the phone main screen in tab order. getIndex() is the page position, getName() the
 * class name handed to Fragment.instantiate.
 */
public enum EnumTabs {
	PositionsList(0, PositionsListFragment_.class.getName()),
	OrdersList(1, OrdersListFragment_.class.getName()),
	InstrumentTree(2, InstrumentTreeFragment_.class.getName()),
	WatchList(3, WatchListFragment_.class.getName());

	private final int index;

	private final String name;

	EnumTabs(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
