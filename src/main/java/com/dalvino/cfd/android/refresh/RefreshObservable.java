/*
 * Declares a refreshable data source that registers and removes observers and notifies them.
 */
package com.dalvino.cfd.android.refresh;

public interface RefreshObservable {

	public void addObserver(RefreshObserver observer);
	public void removeObserver(RefreshObserver observer);
	public void notifyObservers();
	public void refresh();
}
