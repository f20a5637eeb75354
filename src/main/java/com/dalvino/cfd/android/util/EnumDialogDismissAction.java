package com.dalvino.cfd.android.util;

/**
 * What the dismiss listener of a CustomAlertDialog does once the dialog is closed.
 */
public enum EnumDialogDismissAction {
	CLOSE_ACTIVITY,
	SHOW_LOGIN
}
