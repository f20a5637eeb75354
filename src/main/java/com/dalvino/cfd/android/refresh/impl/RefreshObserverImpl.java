/*
 * Observer whose onDataUpdated does nothing, so subclasses override only what they need.
 */
package com.dalvino.cfd.android.refresh.impl;

import com.dalvino.cfd.android.refresh.RefreshObserver;

/**
 * @see RefreshObserver
 */
public class RefreshObserverImpl implements RefreshObserver {
    @Override
    public void onDataUpdated() {

    }
}
