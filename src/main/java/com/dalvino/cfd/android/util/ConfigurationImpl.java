/*
 * Supplies the app's settings. Once the bean is injected, loadConfiguration reads the properties
 * asset into one Properties object. After that, each getter passes its key through get, which
 * prefers a JVM system property with the "cfd." prefix over the file's value. Values stay as text
 * except the ping interval, parsed to Integer, and the static-messages flag, parsed to boolean.
 * Getters read from the loaded properties, so they give file values only after loadConfiguration
 * has run.
 */
package com.dalvino.cfd.android.util;

import android.content.Context;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.dalvino.cfd.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the settings from assets/config.properties once, after injection. A Java system property
 * "cfd.&lt;key&gt;" overrides the key of the same name, e.g. -Dcfd.useAuthenticationServer=B2C.
 */
@EBean
public class ConfigurationImpl implements Configuration {

	private static final Logger LOG = LoggerFactory.getLogger(ConfigurationImpl.class.getSimpleName());

	/**
	 * Opened through the AssetManager, so the file must lie under assets, not res.
	 */
	private static final String CONFIG_FILE = "config.properties";

	private static final String SYSTEM_PROPERTY_PREFIX = "cfd.";

	@RootContext
	protected Context context;

	/**
	 * Filled only by loadConfiguration; a second load adds and overwrites keys but never clears
	 * earlier ones.
	 */
	private final Properties properties = new Properties();

	/**
	 * On a read failure the user is told, and every key without a system property reads as null.
	 */
	@AfterInject
	protected void loadConfiguration() {
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// The log line uses the same localized text that the toast shows.
			LOG.error(context.getString(R.string.notification_error_loading_config_failed), e);
			Toast.makeText(context, R.string.notification_error_loading_config_failed, Toast.LENGTH_LONG).show();
		}
	}

	private String get(String key) {
		// Example: with -Dcfd.logLevel=INFO and logLevel=DEBUG in the file, get("logLevel") gives
		// INFO. Without the system property it gives DEBUG, and with neither it gives null.
		return System.getProperty(SYSTEM_PROPERTY_PREFIX + key, properties.getProperty(key));
	}

	@Override
	public String getUseAuthenticationServer() {
		return get("useAuthenticationServer");
	}

	@Override
	public String getMobileGateURL() {
		return get("mobileGateURL");
	}

	@Override
	public String getMobileGatePath() {
		return get("mobileGatePath");
	}

	@Override
	public String getMobileGateURLXCom() {
		return get("mobileGateURLXCom");
	}

	@Override
	public Integer getMobileGatePingInterval() {
		// Integer.valueOf throws NumberFormatException when the value is missing or not a whole
		// number: "30" gives 30, "30s" throws.
		return Integer.valueOf(get("mobileGatePingInterval"));
	}

	@Override
	public String getAuthenticationServerUrl_es() {
		return get("authenticationServerUrl_es");
	}

	@Override
	public String getAuthenticationServerUrl_at() {
		return get("authenticationServerUrl_at");
	}

	@Override
	public String getBusinessUnit_es() {
		return get("businessUnit_es");
	}

	@Override
	public String getBusinessUnit_at() {
		return get("businessUnit_at");
	}

	@Override
	public String getAuthenticationServerUrlXcomFlatexDe() {
		return get("authenticationServerUrlXcomFlatexDe");
	}

	@Override
	public String getAuthenticationServerUrlXcomFlatexAt() {
		return get("authenticationServerUrlXcomFlatexAt");
	}

	@Override
	public String getAuthenticationServerUrlXcomVitrade() {
		return get("authenticationServerUrlXcomVitrade");
	}

	@Override
	public String getAppIdFlatexDe() {
		return get("appIdFlatexDe");
	}

	@Override
	public String getAppIdFlatexAt() {
		return get("appIdFlatexAt");
	}

	@Override
	public String getAppIdVitrade() {
		return get("appIdVitrade");
	}

	@Override
	public String getClientCertPwd() {
		return get("clientCertPwd");
	}

	@Override
	public String getClientCertPwdXcom() {
		return get("clientCertPwdXcom");
	}

	@Override
	public boolean mobileGateUseStaticMessages() {
		// parseBoolean is true only for "true" in any letter case; a missing key or any other
		// text, "yes" included, gives false.
		return Boolean.parseBoolean(get("mobileGateUseStaticMessages"));
	}

	@Override
	public String getUserLogin() {
		return get("userLogin");
	}

	@Override
	public String getUserPwd() {
		return get("userPwd");
	}

	@Override
	public String getXcomTradingPwd() {
		return get("xcomTradingPwd");
	}

	@Override
	public String getImpressumUrlB2C() {
		return get("impressumUrlB2C");
	}

	@Override
	public String getImpressumUrlFlatex() {
		return get("impressumUrlFlatex");
	}

	@Override
	public String getLogLevel() {
		return get("logLevel");
	}

	@Override
	public String getLogEmail() {
		return get("logEmail");
	}
}
