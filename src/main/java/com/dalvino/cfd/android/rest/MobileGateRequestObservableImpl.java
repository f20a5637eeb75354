package com.dalvino.cfd.android.rest;

import com.googlecode.androidannotations.annotations.EBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Stores number of RESTful requests which are currently being processed
 * and updates registered observers about respective actions.
 *
 * @see MobileGateRequestObserver
 */
@EBean
public class MobileGateRequestObservableImpl implements MobileGateRequestObservable {
    // Count of requests which are currently active
    private int pendingRequests = 0;
    private Set<MobileGateRequestObserver> observers = new HashSet<MobileGateRequestObserver>();


    @Override
    public synchronized void addObserver(MobileGateRequestObserver observer) {
        // Adding an observer that is already registered has no effect.
        observers.add(observer);
    }

    @Override
    public synchronized void removeObserver(MobileGateRequestObserver observer) {
        observers.remove(observer);
    }

    public synchronized void requestStarted() {
        // The count changes before observers are notified, so callbacks see the updated value.
        pendingRequests++;
        for (MobileGateRequestObserver myObserver : observers) {
            myObserver.onRequestStarted();
        }
    }

    public synchronized void requestFinished() {
        // Each requestStarted() must be matched by exactly one call here; an extra call drives the
        // count below zero.
        pendingRequests--;
        for (MobileGateRequestObserver myObserver : observers) {
            myObserver.onRequestFinished(pendingRequests);
        }
    }
}
