/*
 * Declares one no-argument callback that refresh observables call on their observers.
 */
package com.dalvino.cfd.android.refresh;

public interface RefreshObserver {
	public void onDataUpdated();
}
