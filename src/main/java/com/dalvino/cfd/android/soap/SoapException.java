package com.dalvino.cfd.android.soap;

/**
 * Thrown when the SOAP server answers with a fault; the message is "faultcode: faultstring".
 */
public class SoapException extends Exception {
	private static final long serialVersionUID = 1L;

	public SoapException(String message) {
		super(message);
	}
}
