/*
 * Base for login screens that holds the pending-request flag, the logger and shared progress and
 * error helpers. requestITan fetches an XCOM challenge and shows it as the text of the button the
 * subclass returns from getBtnRequestITan. The start and stop methods drive the window progress
 * bar, and subclasses extend them to disable and re-enable their buttons.
 */
package com.dalvino.cfd.android.ui;

import android.widget.Button;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.soap.mappings.xcom.GetChallengeResponse;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.NotificationDialogManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public abstract class LoginActivityAbstract extends CFDActivity {
	protected static final Logger LOG = LoggerFactory.getLogger(LoginActivityAbstract.class.getSimpleName());
	/**
	 * volatile because background methods clear it while click handlers on the UI thread read it.
	 */
	protected volatile boolean loginRequestPending = false;
    /**
     * Euro sign appended to the amount labels.
     */
    protected static final String EUR = "\u20ac";
	
    @Background
    void requestITan() {
    	try {
    		final GetChallengeResponse response = mgService.requestITan();
            final String challenge = response.getChallenge();

            runOnUiThread(new Runnable() {
                public void run() {
                    // The challenge text replaces the button label.
                    getBtnRequestITan().setText(challenge);
                }
            });
    	} catch (CFDResponseEntityException e) {
    		notifyError(e.getMessage());
    		if (LOG.isErrorEnabled()) {
    			LOG.error(e.getMessage(), e);
    		}
    	} catch (Exception e) {
    		String challengeFailed = getResources().getString(R.string.xcom_challenge_failed);

            notifyError(challengeFailed);
            
            if (LOG.isErrorEnabled()) {
            	LOG.error(challengeFailed, e);
            }
    	} finally {
    		// Runs after success and failure alike, so the login buttons work again.
    		loginRequestPending = false;
    		stopLoginProgressBar();
    	}
	}
    
    @UiThread
    void notifyError(String msg) {
        NotificationDialogManager.showError(msg);
    }

    @UiThread
    void updateLoginProgressBar(int progress) {
        // Percent times 100 fits the window progress range of 0 to 10000.
        int progressCounter = progress * 100;
        setProgress(progressCounter);
    }

    @UiThread
    void startLoginProgressBar() {
        updateLoginProgressBar(0);
        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);
    }

    @UiThread
    void stopLoginProgressBar() {
        updateLoginProgressBar(0);
        setProgressBarIndeterminateVisibility(false);
        setProgressBarVisibility(false);
    }

    protected abstract Button getBtnRequestITan();
}
