/*
 * Queues info and error alert dialogs and shows them one at a time, oldest first, dropping any new
 * dialog whose text matches one already queued. The public static show methods post a task that
 * builds a NotificationDialog and adds it to the queue. The head of the queue is shown on the
 * current activity. When the user clicks or cancels it, a DialogRemover takes it out of the queue
 * and starts a one-second pause, after which the next head is shown. The queue, the pause flag and
 * the current activity are shared singleton state, and the methods that change the queue are
 * synchronized.
 */
package com.dalvino.cfd.android.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.CFDActivity;
import com.dalvino.cfd.android.ui.dialogs.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager for displaying multiple {@link CustomAlertDialog} without missing them and preserving the order.
 */
public final class NotificationDialogManager {

	private static final Logger LOG = LoggerFactory.getLogger(NotificationDialogManager.class.getSimpleName());

	/**
	 * Created without a Looper, so it is bound to the looper of the thread that first initializes
	 * this class; queued and delayed tasks run on that thread.
	 */
	private static final Handler THREAD_HANDLER = new Handler();

	/** Milliseconds to wait between two dialogs */
	private static final long MIN_INTERDIALOG_DELAY_MS = 1000L;

	private static volatile NotificationDialogManager instance;

	private volatile CFDActivity currentActivity;

	/**
	 * True from a removal until the delay runnable runs; while it is set, showNextDialog shows
	 * nothing, which is what spaces the dialogs apart.
	 */
	private volatile boolean waitingForIntedialogDelay = false;

	/**
	 * Index 0 is the dialog currently shown or next to show; it stays in the list while visible
	 * and is removed only by DialogRemover.
	 */
	private List<NotificationDialog> messagesToDisplay = new ArrayList<NotificationDialog>();

	private NotificationDialogManager() {
	}

	/**
	 * Double-checked locking; the volatile field makes sure a thread that skips the lock still
	 * sees a fully constructed instance.
	 */
	public static NotificationDialogManager getInstance() {
		if (instance == null) {
			synchronized (NotificationDialogManager.class) {
				if (instance == null) {
					instance = new NotificationDialogManager();
				}
			}
		}
		return instance;
	}

	public static void updateCurrentActivity(CFDActivity currentActivity) {
		getInstance().setCurrentActivity(currentActivity);
	}

	private FragmentActivity getCurrentActivity() {
		return currentActivity;
	}

	private synchronized void setCurrentActivity(CFDActivity currentActivity) {
		CFDActivity prev = this.currentActivity;
		this.currentActivity = currentActivity;
		// Only a change from no activity to an activity triggers showing, because dialogs queued
		// while no activity was set could not be shown at that time.
		if ((prev == null) && !messagesToDisplay.isEmpty()) {
			showNextDialog();
		}
	}

	/**
	 * Add dialog to the queue.
	 * 
	 * @param dialog
	 *            Dialog to show. Dialog could not be the same as already existing in the queue
	 */
	private synchronized void addDialog(NotificationDialog dialog) {
		if (LOG.isTraceEnabled()) {
			LOG.trace("Dialog is going to be added: " + dialog.text);
		}
		// Duplicates are judged by text alone, so two calls of showMsg("Saved") before the first
		// is closed leave one dialog in the queue.
		if (!contains(dialog)) {
			boolean wasEmpty = messagesToDisplay.isEmpty();
			messagesToDisplay.add(dialog);
			if (LOG.isTraceEnabled()) {
				LOG.trace("Dialog was added: " + dialog.text);
			}
			// When the queue already held dialogs, the head is showing or waiting, and this one
			// will be reached through removal and the delay runnable.
			if (wasEmpty) {
				if (LOG.isTraceEnabled()) {
					LOG.trace("Dialog is going to be shown: " + dialog.text);
				}
				showNextDialog();
			}
		}
	}

	public static void doAssureDialogIsShowing() {
		getInstance().showNextDialog();
	}

	public static void doAssureDialogIsClosed() {
		getInstance().doAssureCloseDialog();
	}

	/**
	 * Only a head that is on screen is cancelled; the cancel reaches DialogRemover, so the dialog
	 * is removed and the delay starts as after a user cancel.
	 */
	private synchronized void doAssureCloseDialog() {
		if (!messagesToDisplay.isEmpty()) {
			NotificationDialog currDialog = messagesToDisplay.get(0);
			if (currDialog.isCurrentlyShowing()) {
				messagesToDisplay.get(0).cancelDialog();
			}
		}
	}

	private synchronized boolean contains(NotificationDialog dialog) {
		for (NotificationDialog existingDialog : messagesToDisplay) {
			if (existingDialog.getText().equals(dialog.getText())) {
				return true;
			}
		}
		return false;
	}

	public static void removeAllDialogs() {
		getInstance().clear();
	}

	/**
	 * Only empties the queue; a dialog already on screen stays open, and when it is closed its
	 * removal finds nothing but still starts the delay.
	 */
	private synchronized void clear() {
		messagesToDisplay.clear();
	}

	private synchronized void removeDialog(NotificationDialog dialog) {
		if (LOG.isTraceEnabled()) {
			LOG.trace("messagesToDisplay count before remove: " + messagesToDisplay.size());
		}
		messagesToDisplay.remove(dialog);
		if (LOG.isTraceEnabled()) {
			LOG.trace("messagesToDisplay count after remove: " + messagesToDisplay.size());
		}
		// The flag is set before posting so that a showNextDialog call arriving within the second
		// cannot show the next dialog early.
		waitingForIntedialogDelay = true;
		THREAD_HANDLER.postDelayed(waitForInterdialogDelayRunnable, MIN_INTERDIALOG_DELAY_MS);
	}

	private final Runnable waitForInterdialogDelayRunnable = new Runnable() {

		@Override
		public void run() {
			if (LOG.isTraceEnabled()) {
				LOG.trace("Next dialog from the queue is going to be shown");
				LOG.trace("messagesToDisplay: " + messagesToDisplay.size());
			}
			waitingForIntedialogDelay = false;
			showNextDialog();
		}
	};

	private synchronized void showNextDialog() {
		// All three checks are needed: no pause running, something queued, and the head not
		// already visible, so that repeated calls never open the same dialog twice.
		if (!waitingForIntedialogDelay && !messagesToDisplay.isEmpty() && !messagesToDisplay.get(0).isCurrentlyShowing()) {
			messagesToDisplay.get(0).showDialog();
		}
	}

	public static void showError(String msg) {
		showError(null, msg);
	}

	public static void showError(String title, String msg) {
		showError(title, msg, null, null);
	}

	public static void showError(String msg, OnDismissListener dismissListener, EnumDialogDismissAction dismissAction) {
		showError(null, msg, dismissListener, dismissAction);
	}

	public static void showError(String title, String msg, OnDismissListener dismissListener, EnumDialogDismissAction dismissAction) {
		getInstance().createDialog(title, msg, dismissListener, EnumNotificationDialogType.DIALOG_ERROR, dismissAction);
	}

	private void createDialog(final String title, final String msg, final OnDismissListener dismissListener, final EnumNotificationDialogType type,
			final EnumDialogDismissAction dismissAction) {
		// The dialog is built and queued on the UI thread. Without a current activity it is posted
		// to THREAD_HANDLER and waits in the queue for setCurrentActivity.
		Runnable queueDialog = new Runnable() {

			@Override
			public void run() {
				// Built inside the runnable so that construction and queueing happen on the thread
				// that later shows it.
				NotificationDialog dialog = new NotificationDialog(title, msg, type, dismissListener, dismissAction);
				addDialog(dialog);
			}
		};
		FragmentActivity activity = getCurrentActivity();
		if (activity != null) {
			activity.runOnUiThread(queueDialog);
		} else {
			THREAD_HANDLER.post(queueDialog);
		}
	}

	public static void showMsg(String msg) {
		showMsg(null, msg, null, null);
	}

	public static void showMsg(String msg, OnDismissListener dismissListener, EnumDialogDismissAction dismissAction) {
		showMsg(null, msg, dismissListener, dismissAction);
	}

	public static void showMsg(String title, String msg) {
		showMsg(title, msg, null, null);
	}

	public static void showMsg(String title, String msg, OnDismissListener dismissListener, EnumDialogDismissAction dismissAction) {
		getInstance().createDialog(title, msg, dismissListener, EnumNotificationDialogType.DIALOG_INFO, dismissAction);
	}

	/**
	 * Holds the content of one queued alert and builds the actual CustomAlertDialog only when it
	 * reaches the head and an activity is present.
	 */
	private class NotificationDialog {

		private CustomAlertDialog dialog;

		private final String title;

		private final String text;

		private final EnumNotificationDialogType dialogType;

		private final OnDismissListener dismissListener;

		private final EnumDialogDismissAction dismissAction;

		public NotificationDialog(String title, String message, EnumNotificationDialogType dialogType, OnDismissListener dismissListener, EnumDialogDismissAction dismissAction) {
			this.title = title;
			this.text = message;
			this.dialogType = dialogType;
			this.dismissListener = dismissListener;
			this.dismissAction = dismissAction;
		}

		public boolean isCurrentlyShowing() {
			// A dialog that has never been shown has no CustomAlertDialog yet and counts as not
			// showing.
			return (dialog == null) ? false : dialog.isShowing();
		}

		public String getText() {
			return text;
		}

		public void showDialog() {
			// Without an activity nothing is shown and the entry stays at the head, not showing,
			// so a later setCurrentActivity or doAssureDialogIsShowing can show it.
			if (getCurrentActivity() != null) {
				String dialogTitle;
				if (!Utils.isNullOrEmpty(title)) {
					dialogTitle = title;
				} else {
					// An empty or null title falls back to the default title resource of the
					// dialog type, read from the current activity.
					dialogTitle = getCurrentActivity().getString(dialogType.getDefaultTitleID());
				}
				dialog = new CustomAlertDialog(getCurrentActivity(), dialogTitle, text, R.string.button_OK, dismissAction);
				dialog.setOnDismissListener(dismissListener);
				// One remover serves both the cancel and the button click, so either way of
				// closing takes the dialog out of the queue.
				DialogRemover dialogRemover = new DialogRemover(this);
				dialog.setOnCancelListener(dialogRemover);
				dialog.setOnClickListener(dialogRemover);
				dialog.show();
				if (LOG.isTraceEnabled()) {
					LOG.trace("Dialog was shown: " + text);
				}
			}
		}

		public void cancelDialog() {
			if (dialog != null) {
				dialog.cancel();
			}
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	public class DialogRemover implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, View.OnClickListener {

		private final NotificationDialog dialog;

		public DialogRemover(NotificationDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			remove();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			remove();
		}

		@Override
		public void onClick(View v) {
			remove();
		}

		/**
		 * Removes from the queue first, starting the delay, then dismisses; dismissing fires the
		 * listener passed by the caller.
		 */
		private void remove() {
			if (LOG.isTraceEnabled()) {
				LOG.trace("Dialog is going to be removed: " + dialog.text);
			}
			removeDialog(dialog);
			dialog.dismiss();
		}
	}

}
