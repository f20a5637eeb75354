package com.dalvino.cfd.android.util;

/**
 * Thrown by the service layer when a request to MobileGate or an authentication server fails. The
 * message is ready to be shown to the user.
 */
public class CFDResponseEntityException extends Exception {

    private static final long serialVersionUID = 3286645126460413171L;

    /**
     * No constructor sets it, so it stays null and processError shows a plain error dialog.
     */
    private Object errorType;

    public CFDResponseEntityException(String message) {
        super(message);
    }

    public CFDResponseEntityException(String message, Throwable cause) {
        super(message, cause);
    }

    public Object getErrorType() {
        return errorType;
    }
}
