/*
 * Sends a money transfer for the entered amount, authorised by a trading password or an iTAN, and
 * shows the booked balance and maximum buying power. Each button press starts the progress bar,
 * disables both buttons and sets loginRequestPending, which blocks double submission. The
 * background work clears the flag and stops the progress bar in a finally block. On success an
 * info dialog closes the activity and the balance is requested again. When a response error occurs
 * in iTAN mode, a new iTAN is requested.
 */
package com.dalvino.cfd.android.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.EnumDialogDismissAction;
import com.dalvino.cfd.android.util.NotificationDialogManager;

@EActivity(R.layout.activity_money_transfer)
public class MoneyTransferActivity extends LoginActivityAbstract {
	// ref to the view elements
	@ViewById(R.id.editPassword)
	EditText editPassword;
	@ViewById(R.id.btnRequestITanMoneyTransfer)
	Button btnRequestITan;
	@ViewById(R.id.btnPerform)
	Button btnPerform;
	@ViewById(R.id.editAmount)
	EditText editAmount;
	@ViewById(R.id.labelBalanceAmountValue1)
	TextView labelBalanceAmountValue1;
	@ViewById(R.id.labelAvailableAmountValue1)
	TextView labelAvailableAmountValue1;

	// ref to the view labels, which should be set according the MGServer
	@ViewById(R.id.labelTradingPwd)
	TextView labelTradingPwd;

	// /////////////////////////////////////////////////
	// Lifecycle
	// /////////////////////////////////////////////////

	@AfterViews
	protected void init() {
		// hide itan button, when not itan-enabled
		if (!mgService.isItan()) {
			// Without iTAN the request button is hidden and the password label keeps its default
			// text. With iTAN the label asks for an iTAN.
			btnRequestITan.setVisibility(View.GONE);
		} else {
			labelTradingPwd.setText(R.string.xcom_itan_enter);
		}
		setAccountValues();
	}

	@UiThread
	void setAccountValues() {
		// Service values are shown as text with a euro sign appended. This runs on the UI thread,
		// so the background transfer can call it after refreshing the balance.
		labelBalanceAmountValue1.setText(mgService.getBalanceBooked() + " €");
		labelAvailableAmountValue1.setText(mgService.getMaxBuyingPower()
				+ " €");
	}

	@Click(R.id.btnRequestITanMoneyTransfer)
	void onClickRequestITan() {
		if (loginRequestPending) {
			return;
		}
		this.startLoginProgressBar();
		// Set before the request starts. The finally block in requestITan clears it on
		// every outcome.
		loginRequestPending = true;
		requestITan();
	}

	@Click(R.id.btnPerform)
	void onClickPerform() {
		// The buttons are disabled only once the posted startLoginProgressBar runs, so a second
		// tap before that is ignored here, as in onClickRequestITan.
		if (loginRequestPending) {
			return;
		}
		this.startLoginProgressBar();
		loginRequestPending = true;
		requestMoneyTransfer();
	}

	@Background
	void requestMoneyTransfer() {
		// An unparsable amount yields null, which shows an error and skips the request, while the
		// finally block still resets the state. For example, "12,5" or an empty field fails
		// Double.parseDouble.
		Double value = convertValueToDouble(editAmount.getText()
				.toString());
		try {
			if (value != null) {
				try {
					// The amount is sent in Double's string form, so an entry of "100" goes out as
					// "100.0".
					mgService.sendRemittanceRequest(editPassword.getText()
							.toString(), value.toString());
					notifyInfo(getResources().getString(
							R.string.money_transfer_accepted));
					// The balance is requested again before the labels are refreshed, so they show
					// values after the transfer.
					mgService.requestBalance();
					setAccountValues();
				} catch (CFDResponseEntityException e) {
					// In iTAN mode a fresh iTAN is requested before the error is shown.
					if (mgService.isItan()) {
						this.requestITan();
					}
					notifyError(e.getMessage());
					if (LOG.isErrorEnabled()) {
						LOG.error(e.getMessage(), e);
					}
				} catch (Exception e) {
					notifyError(e.getMessage());
					if (LOG.isErrorEnabled()) {
						LOG.error(e.getMessage(), e);
					}
				}
			}
		} finally {
			// Runs on every outcome, including a null amount, so the buttons are always
			// re-enabled.
			loginRequestPending = false;
			this.stopLoginProgressBar();
		}

	}

	private Double convertValueToDouble(String text) {
		Double value = null;
		if (text != null) {
			try {
				value = Double.parseDouble(text);
			} catch (NumberFormatException nfe) {
				notifyError(getResources().getString(R.string.wrong_value));
			}
		}
		return value;
	}

	// /////////////////////////////////////////////////
	// Lifecycle
	// /////////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Shows the home button, and onOptionsItemSelected turns it into finish().
		displayHomeAsUp();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dalvino.cfd.android.ui.LoginActivityAbstract#startLoginProgressBar
	 * ()
	 */
	@UiThread
	@Override
	public void startLoginProgressBar() {
		super.startLoginProgressBar();
		// Both buttons are locked while a request runs. stopLoginProgressBar unlocks them.
		btnRequestITan.setClickable(false);
		btnRequestITan.setEnabled(false);
		btnPerform.setClickable(false);
		btnPerform.setEnabled(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dalvino.cfd.android.ui.LoginActivityAbstract#stopLoginProgressBar
	 * ()
	 */
	@UiThread
	@Override
	public void stopLoginProgressBar() {
		super.stopLoginProgressBar();
		btnRequestITan.setClickable(true);
		btnRequestITan.setEnabled(true);
		btnPerform.setClickable(true);
		btnPerform.setEnabled(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dalvino.cfd.android.ui.LoginActivityAbstract#getBtnRequestITan
	 * ()
	 */
	@Override
	protected Button getBtnRequestITan() {
		// Exposes the iTAN button to the superclass.
		return btnRequestITan;
	}

	// /////////////////////////////////////////////////
	// UI
	// /////////////////////////////////////////////////

	@UiThread
	protected void notifyInfo(String msg) {
		// Passes CLOSE_ACTIVITY as the dismiss action, so the screen closes after a successful
		// transfer.
		NotificationDialogManager.showMsg(msg, this,
				EnumDialogDismissAction.CLOSE_ACTIVITY);
	}

	@Background
	void close() {
		this.finish();
	}
}
