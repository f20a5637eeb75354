package com.dalvino.cfd.android.util;

/**
 * The brokers (business units) the app logs in to. name() is stored in the shared preference
 * "defaultBroker" and read back with valueOf.
 */
public enum EnumBU {
	B2C_ES,
	B2C_AT,
	FLATEX_DE,
	FLATEX_AT,
	VITRADE
}
