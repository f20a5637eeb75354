package com.dalvino.cfd.android.util;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Thrown by the service layer when a request to MobileGate or an authentication server fails. The
 * message is ready to be shown to the user.
 */
public class CFDResponseEntityException extends Exception {

	private static final long serialVersionUID = 3286645126460413171L;

	/**
	 * HttpStatus.UNAUTHORIZED when the cause is a 401 (the session has ended), else null. When set,
	 * processError shows the error with a dismiss action that opens the login screen.
	 */
	private Object errorType;

	public CFDResponseEntityException(String message) {
		super(message);
	}

	public CFDResponseEntityException(String message, Throwable cause) {
		super(message, cause);
		if (cause instanceof HttpClientErrorException
				&& ((HttpClientErrorException) cause).getStatusCode() == HttpStatus.UNAUTHORIZED) {
			errorType = HttpStatus.UNAUTHORIZED;
		}
	}

	public Object getErrorType() {
		return errorType;
	}
}
