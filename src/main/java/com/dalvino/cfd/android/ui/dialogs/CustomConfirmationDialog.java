/*
 * A title-less, non-cancelable dialog with a title, a message and yes/no buttons. By default both
 * buttons simply dismiss it through onClick. A caller that needs to act on the answer replaces
 * both listeners with setOnClickListener and must then dismiss the dialog itself, as the exit
 * confirmation does.
 */
package com.dalvino.cfd.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvino.cfd.android.R;

/** CustomConfirmationDialog is a dialog with two Buttons to
 * allow the user to confirm a given situation
 */
public class CustomConfirmationDialog extends Dialog implements android.view.View.OnClickListener{

	public Button yesButton;
	public Button noButton;
	
	public CustomConfirmationDialog(Context context, String title, String message, int yesbuttontext, int nobuttontext){
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customconfirmationdialog);

		TextView titleView = (TextView)findViewById(R.id.TitleView);
		titleView.setText(title);

		TextView messageView = (TextView)findViewById(R.id.MessageView);
		messageView.setText(message);

		this.yesButton = (Button)findViewById(R.id.yesButton);		
		// Default handler until setOnClickListener replaces it; it only dismisses the dialog.
		yesButton.setOnClickListener(this);
		yesButton.setText(yesbuttontext);

		this.noButton = (Button)findViewById(R.id.noButton);				
		noButton.setOnClickListener(this);
		noButton.setText(nobuttontext);

		// Back presses and outside taps are ignored, so only a button handler closes the dialog.
		this.setCancelable(false);
	}

	/**
	 * Replaces the default listener on both buttons, so onClick no longer runs. The given listener
	 * must compare the view with yesButton or noButton and dismiss the dialog itself.
	 */
	public void setOnClickListener(android.view.View.OnClickListener confirmationListener){
		this.yesButton.setOnClickListener(confirmationListener);
        this.noButton.setOnClickListener(confirmationListener);
	}

	@Override
	public void onClick(View view){
		if(view == this.yesButton){
			this.dismiss();
		}

		if(view == this.noButton){
			this.dismiss();
		}
	}
}
