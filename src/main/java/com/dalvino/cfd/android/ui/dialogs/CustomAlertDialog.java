/*
 * A title-less, non-cancelable dialog that shows a title, a message and one button, and carries a
 * dismiss action for whoever handles the button click.
 */
package com.dalvino.cfd.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.EnumDialogDismissAction;

/** CustomAlertDialog is a dialog with one Button
 * and a dismiss action.
 */
public class CustomAlertDialog extends Dialog{

    public Button okButton;
	/**
	 * The dialog never reads this itself; callers fetch it through getDismissAction to decide what
	 * to do after dismissal.
	 */
	private final EnumDialogDismissAction dismissAction;


	public CustomAlertDialog(Context context, String title, String message, int okbuttontext, EnumDialogDismissAction dismissAction){
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customalertdialog);

        TextView titleView = (TextView)findViewById(R.id.AlertTitleView);
        titleView.setText(title);

        TextView messageView = (TextView)findViewById(R.id.AlertMessageView);
        messageView.setText(message);

        this.okButton = (Button)findViewById(R.id.alertokButton);
        // okbuttontext is a string resource id, not literal text.
        okButton.setText(okbuttontext);
		this.dismissAction = dismissAction;

		// Back presses and outside taps do not close the dialog, so closing is left to code such
		// as the button listener.
		this.setCancelable(false);
    }

    /**
     * The constructor attaches no listener, so the button does nothing until one is set here; that
     * listener is also responsible for dismissing the dialog.
     */
    public void setOnClickListener(android.view.View.OnClickListener confirmationListener){
        this.okButton.setOnClickListener(confirmationListener);
    }

	public EnumDialogDismissAction getDismissAction() {
		return dismissAction;
	}

}
