/*
 * Names the four tabs of the main screen as enum constants.
 */
package com.dalvino.cfd.android.ui.mainactivity;

public enum EnumTabTagNames {
	POSITIONS, ORDERS, INSTRUMENTS, WATCHLIST;
}
