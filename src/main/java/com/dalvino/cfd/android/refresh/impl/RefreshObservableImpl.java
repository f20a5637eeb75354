/*
 * Runs one periodic refresh thread per instance and tells registered observers when new data
 * arrives. startThread creates a CFDAThread with the refresh period and passes this object as its
 * callback. Adding or removing observers, pausing and stopping all pass state to that thread and
 * usually wake it. All of these are ignored while no thread exists, so startThread must come
 * before addObserver. Subclasses supply the MobileGateService. processError can register this
 * object as the dialog's dismiss listener, so onDismiss can open the login screen.
 */
package com.dalvino.cfd.android.refresh.impl;

import android.content.DialogInterface;

import com.dalvino.cfd.android.refresh.CFDAThread;
import com.dalvino.cfd.android.refresh.RefreshObservable;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.dialogs.CustomAlertDialog;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.EnumDialogDismissAction;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.DataGenRefreshedXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.DataOwnRefreshedXml;

import java.util.HashSet;
import java.util.Set;

import org.springframework.http.ResponseEntity;

/**
 * @see RefreshObserver
 */
public abstract class RefreshObservableImpl implements RefreshObservable, DialogInterface.OnDismissListener {
    /**
     * Null while stopped and set between startThread and stopThread; each public method except
     * notifyObservers checks it before acting.
     */
    private volatile CFDAThread mThread;

    /**
     * A HashSet, so adding the same observer twice keeps a single entry.
     */
    private Set<RefreshObserver> observers = new HashSet<RefreshObserver>();


    public synchronized void startThread(Integer refreshPeriod) {
        // A second call while a thread is running keeps the existing thread and ignores the new
        // refreshPeriod.
        if (mThread == null) {
            // Create, configure and start Thread
            mThread = new CFDAThread(getClass().getSimpleName(), refreshPeriod, this);
            mThread.start();
        }

    }

    public synchronized void stopThread() {
        if (mThread != null) {
            // First clear registered observers, then stop Thread
            observers.clear();
            mThread.quit();
            // Wakes the thread so it can see the quit without waiting out its period; this must
            // run before mThread is set to null, because wakeUp does nothing when mThread is null.
            wakeUp();
            mThread = null;
        }
    }

    /**
     * Continue running the thread (if currently active) or start it (if currently passive)
     *
     * @param isContinueRefreshing - 'true' for waking up the thread, or 'false' in order to pause it
     */
    public synchronized void goOn(boolean isContinueRefreshing) {
        if (mThread != null) {
            mThread.goOn(isContinueRefreshing);
            // Only resuming wakes the thread, so a refresh starts at once; pausing just passes the
            // flag on.
            if (isContinueRefreshing) wakeUp();
        }
    }

    @Override
    public synchronized void addObserver(RefreshObserver observer) {
        if (mThread != null) {
            observers.add(observer);
            // Marks the thread as having observers and wakes it, so a new observer gets data
            // without waiting a full period.
            mThread.setContainsObservers(true);
            wakeUp();
        }
    }

    @Override
    public synchronized void removeObserver(RefreshObserver observer) {
        if (mThread != null) {
            observers.remove(observer);
            // Check for further observers for mThread
            // and turn Thread to passive state if there was no observer left
            mThread.setContainsObservers(observers.size() > 0);
        }
    }

    public synchronized void wakeUp() {
        if (mThread != null) {
            mThread.wakeup();
        }
    }

    @Override
    public synchronized void notifyObservers() {
        // Callbacks run on the calling thread while holding this lock; an onDataUpdated that adds
        // or removes observers on the same thread would change the set during iteration.
        for (RefreshObserver myObserver : observers) {
            myObserver.onDataUpdated();
        }
    }

    /**
     * Returns null when the response or its body is missing; otherwise returns the body's own-data
     * part, which may itself be null.
     */
    protected DataOwnRefreshedXml getDataOwnRefreshed(ResponseEntity<CFDResponse> response) {
        return (response != null && response.getBody() != null) ?
                response.getBody().getDataOwnRefreshed() :
                null;
    }

    protected DataGenRefreshedXml getDataGenRefreshed(ResponseEntity<CFDResponse> response) {
        return (response != null && response.getBody() != null) ?
                response.getBody().getDataGenRefreshed() :
                null;
    }

    /**
     * A non-null error type shows the dialog with this object as listener and SHOW_LOGIN, so
     * closing it reaches onDismiss and opens login; otherwise a plain error is shown.
     */
    protected void processError(CFDResponseEntityException e) {
        if (e.getErrorType() != null) {
            NotificationDialogManager.showError(e.getMessage(), this,
                    EnumDialogDismissAction.SHOW_LOGIN);
        } else {
            NotificationDialogManager.showError(e.getMessage());
        }
    }

    protected abstract MobileGateService getMgService();

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast requires every dialog this listener is attached to to be a CustomAlertDialog.
        final CustomAlertDialog alertDialog = (CustomAlertDialog) dialog;
        switch (alertDialog.getDismissAction()) {
            case SHOW_LOGIN:
                // With no MobileGateService the login screen is simply not shown.
                if (getMgService() != null) {
                    getMgService().showLoginActivity();
                }
                break;
            default:
                break;
        }
    }
}
