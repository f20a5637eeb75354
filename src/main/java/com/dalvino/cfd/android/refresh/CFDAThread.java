package com.dalvino.cfd.android.refresh;

import com.dalvino.cfd.android.refresh.impl.RefreshObservableImpl;
import com.dalvino.cfd.android.util.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Background loop that calls refresh() on one RefreshObservableImpl every refreshPeriod seconds
 * while refreshing is enabled and observers exist, and otherwise parks until wakeup().
 */
public class CFDAThread extends Thread {
	private static final Logger LOG = LoggerFactory.getLogger(CFDAThread.class.getSimpleName());
	private final int refreshPeriod;
	private volatile boolean continueRefreshing = false;
	private volatile boolean quit = false;
	private volatile boolean containsObservers = false;
	private final RefreshObservableImpl refreshObservableImpl;

	public CFDAThread(String threadName, int refreshPeriodInSeconds, RefreshObservableImpl objectToRefresh) {
		super(threadName);
		refreshPeriod = refreshPeriodInSeconds;
		refreshObservableImpl = objectToRefresh;
	}

	@Override
	public void run() {
		// The period is final, so a value of 0 or less skips the loop entirely and the thread ends
		// right after the warning.
		while (refreshPeriod > 0) {
			// quit is checked only here and before parking, so after quit() the thread still
			// finishes its current wait unless wakeup() ends it.
			if (quit) {
				return;
			}
			// Both flags must be true; if either is false the thread waits with no timeout. The
			// flags are read again under the monitor, so a wakeup() after this check is not lost.
			if (continueRefreshing && containsObservers) {
				try {
					refreshObservableImpl.refresh();
				} catch (Exception e) {
					if (LOG.isErrorEnabled())
						LOG.error("Refresh failed", e);
				}
				try {
					synchronized (this) {
						// A period of 5 gives 5000 ms; wakeup() can end the wait early.
						wait(refreshPeriod * Utils.TIME_MSEC);
					}
				} catch (InterruptedException e) {
					if (LOG.isErrorEnabled())
						LOG.error("Thread interrupted while waiting", e);
				}
			} else {
				try {
					synchronized (this) {
						if (!quit && !(continueRefreshing && containsObservers)) {
							wait();
						}
					}
				} catch (InterruptedException e) {
					if (LOG.isErrorEnabled())
						LOG.error("Thread interrupted", e);
				}
			}
		}
		if (LOG.isWarnEnabled())
			LOG.warn("Refreshing dynamic data thread is not starting, interval is smaller or equals to 0");
	}
	
	/**
	 * Only sets the flag and does not notify, so a parked thread keeps waiting until wakeup().
	 */
	public void goOn(boolean isContinueRefreshing){
		this.continueRefreshing = isContinueRefreshing;
	}

	public void setContainsObservers(boolean containsObservers) {
		this.containsObservers = containsObservers;
	}
	
	public void quit(){
		this.quit = true;
	}
	
	/**
	 * notify() needs this monitor; it ends either wait so the flags are checked again.
	 */
	public void wakeup(){
		synchronized (this) {
			this.notify();
		}
	}

}
