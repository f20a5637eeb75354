package com.dalvino.cfd.android.util;

import com.dalvino.cfd.android.R;

/**
 * Kind of a queued notification dialog; gives the title used when the caller passes none.
 */
public enum EnumNotificationDialogType {
	DIALOG_ERROR(R.string.notification_error),
	DIALOG_INFO(R.string.notification_info);

	private final int defaultTitleID;

	EnumNotificationDialogType(int defaultTitleID) {
		this.defaultTitleID = defaultTitleID;
	}

	/**
	 * @return string resource id of the default title
	 */
	public int getDefaultTitleID() {
		return defaultTitleID;
	}
}
