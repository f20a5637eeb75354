package com.dalvino.cfd.android.util;

/**
 * Read-only app settings. Each getter reads the key named like the getter without "get", first
 * letter lower-case (mobileGateUseStaticMessages keeps its own name).
 */
public interface Configuration {

	/** DIRECT, B2C or XCOM, see EnumLoginType.lookup. */
	String getUseAuthenticationServer();

	String getMobileGateURL();

	String getMobileGatePath();

	String getMobileGateURLXCom();

	/** Seconds between two pings. */
	Integer getMobileGatePingInterval();

	String getAuthenticationServerUrl_es();

	String getAuthenticationServerUrl_at();

	String getBusinessUnit_es();

	String getBusinessUnit_at();

	String getAuthenticationServerUrlXcomFlatexDe();

	String getAuthenticationServerUrlXcomFlatexAt();

	String getAuthenticationServerUrlXcomVitrade();

	String getAppIdFlatexDe();

	String getAppIdFlatexAt();

	String getAppIdVitrade();

	/** Password of res/raw/client_cert.p12. */
	String getClientCertPwd();

	/** Password of res/raw/boerse_applab.p12. */
	String getClientCertPwdXcom();

	/** When true, the login reads the bundled response.xml instead of asking MobileGate. */
	boolean mobileGateUseStaticMessages();

	String getUserLogin();

	String getUserPwd();

	String getXcomTradingPwd();

	String getImpressumUrlB2C();

	String getImpressumUrlFlatex();

	/** A log4j level name, e.g. DEBUG. */
	String getLogLevel();

	String getLogEmail();
}
