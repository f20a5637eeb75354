package com.dalvino.cfd.android.util;

/**
 * How the user logs in: straight to MobileGate, through the B2C authentication server, or through
 * the XCom banking server.
 */
public enum EnumLoginType {
	DIRECT,
	B2C,
	XCOM;

	/**
	 * @return the constant whose name equals value exactly, or null for any other value (null too)
	 */
	public static EnumLoginType lookup(String value) {
		for (EnumLoginType type : values()) {
			if (type.name().equals(value)) {
				return type;
			}
		}
		return null;
	}
}
