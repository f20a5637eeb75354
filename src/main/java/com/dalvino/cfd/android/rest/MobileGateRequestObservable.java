package com.dalvino.cfd.android.rest;

/**
 * Defines access to observable methods
 *
 * @see MobileGateRequestObserver
 */
public interface MobileGateRequestObservable {
    /**
     * Registers a listener for request start and finish events.
     */
    void addObserver(MobileGateRequestObserver observer);

    void removeObserver(MobileGateRequestObserver observer);
}
