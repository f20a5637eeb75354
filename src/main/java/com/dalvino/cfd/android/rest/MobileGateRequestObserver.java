package com.dalvino.cfd.android.rest;

/**
 * Updates an observer about number of MobileGateRequests which are currently being processed.
 *
 * @see MobileGateRequestObservable
 */
public interface MobileGateRequestObserver {
    void onRequestStarted();

    /**
     * This is the count after the finished request; zero means none are in flight.
     */
    void onRequestFinished(int pendingRequests);
}
