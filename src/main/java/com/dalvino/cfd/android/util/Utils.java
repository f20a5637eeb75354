/*
 * Holds static helpers used across the app: string and stream conversion, XML trace logging,
 * extraction of the first order report from a server response, price formatting, MD5 and SHA-256
 * hex digests, logout followed by a return to the login screen, and version and device queries.
 * None of the methods keeps state between calls; the only shared objects are the logger and one
 * Simple XML Persister. The class cannot be instantiated.
 */
package com.dalvino.cfd.android.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.LoginActivityLandscape_;
import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.dataownmodified.ExecutionReportXml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;

public final class Utils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static final int KILOBYTE = 1024;

	public static final String DATE_FORMAT = "dd.MM.yy  HH:mm";
	public static final String DATE_FORMAT_TABLET = "dd.MM.yyyy";

	public static final int DAY_HOURS = 24;

	public static final String XSD_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static final String EUR_SIGN = " \u20AC";

	public static final String DOLLAR_SIGN = " $";

	public static final String POUND_SIGN = " \u00A3";

	public static final String PERCENT = "%";

	public static final int DEFAULT_PX_DEC_PLS = 2;

	public static final int PERCENT_100 = 100;

	public static final int DEFAULT_PERCENTAGE_DEC_PLS = 2;

	public static final int TIME_UNIT_60 = 60;
	public static final int TIME_MSEC = 1000;

	private static final Logger LOG = LoggerFactory.getLogger(Utils.class.getSimpleName());

	private static final Serializer XML_SERIALIZER = new Persister();

	private Utils() {
		// Throwing stops instantiation even through reflection.
		throw new AssertionError();
	}

	/**
	 * Serializes the object with the Simple XML Persister into memory and logs the XML at trace
	 * level; any failure is logged and not rethrown.
	 */
	public static void verboseXml(Object xmlObject) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			XML_SERIALIZER.write(xmlObject, baos);
			LOG.trace(baos.toString());
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("debugXml():", e);
			}
		}
	}

	public static String readString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream into = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads 4096-byte chunks until read returns -1 at the end of the stream; the input stream
		// is left open for the caller.
		for (int n = inputStream.read(buf); n > 0; n = inputStream.read(buf)) {
			into.write(buf, 0, n);
		}
		into.close();
		// The bytes are decoded as UTF-8 no matter what the platform default is.
		return new String(into.toByteArray(), "UTF-8");
	}

	/**
	 * Returns string value of given {@code value} or empty string in case of null value.
	 * 
	 * @param value
	 *            value to parse
	 * @return String representation of passed argument or empty string in case of null.
	 */
	public static String toSafeFrontendView(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Extracts the first item of the response order list into ExecutionReport object.
	 * 
	 * @param response
	 *            response to extract data from
	 * @return ExecutionReport object or null in case of invalid data.
	 */
	public static ExecutionReportXml extractExecutionReport(ResponseEntity<CFDResponse> response) {
		ExecutionReportXml xml = null;
		// Returns null when the response or its body is missing, when the code is not CODE_OK, or
		// when the order list is empty.
		if ((response != null) && (response.getBody() != null) && CFDResponse.CODE_OK.equals(response.getBody().getCode())) {
			List<ExecutionReportXml> reportList = response.getBody().getDataOwnModified().getRespOrder();
			xml = reportList.isEmpty() ? null : reportList.get(0);
		}
		return xml;
	}

	/**
	 * @return {@code true} if value is null or negative
	 */
	public static boolean isNegative(Double value) {
		// A null value counts as negative, so callers treat a missing number the same as a
		// negative one.
		return (value == null) || (value < 0);
	}

	public static String formatPrice(Double price, int pxDecPls, Resources resources) {
		// Formats twice: the price resource is itself a format taking the number of decimal
		// places, and its result is the format applied to the price; a null price gives the
		// empty-value resource instead.
		return (price != null) ? String.format(String
				.format(resources.getString(R.string.format_price), pxDecPls), price)
				: resources.getString(R.string.empty_value);
	}

	public static void logout(final Activity activity) {
		// The work runs on a background executor; the broadcast is sent before the login screen
		// starts.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (LOG.isInfoEnabled()) {
					LOG.info("Logout started");
				}
				MobileGateService_.getInstance_(activity).logout();
				activity.sendBroadcast(new Intent("com.dalvino.cfd.android.LOGOUT_ACTION"));
				startLoginActivity(activity);
				if (LOG.isInfoEnabled()) {
					LOG.info("Logout finished");
				}
			}
		});
	}

	public static void startLoginActivity(Activity activity) {
		// Because isTablet returns false, LoginActivity_ is the one started.
		if (isTablet(activity.getResources())) {
			LoginActivityLandscape_.intent(activity).start();
		} else {
			LoginActivity_.intent(activity).start();
		}
	}

	public static String md5hash(String text) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			// Signum 1 reads the digest as a positive number; toString(16) drops leading zeros, so
			// a digest starting with byte 0x0a gives 31 digits and the loop pads it back to 32.
			result = new BigInteger(1, digest.digest()).toString(16);
			while (result.length() < 32) { // 40 for SHA-1, 32 for MD5
				result = "0" + result;
			}
		} catch (NoSuchAlgorithmException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("md5hash calculation failed.", e);
			}
		}
		return result;
	}

	public static String sha256(String text) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.reset();
			byte[] byteData = digest.digest(text.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++)
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			result = sb.toString();
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("sha256 calculation failed.", e);
			}
		}
		return result;
	}

	public static String getVersion(Activity activity) {
		String version = "";
		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			String versionText = pinfo.versionName;
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// Combines versionName with the BetaVersion meta-data entry; for example versionName
			// "1.2" and BetaVersion "3" give "1.2 beta 3".
			String versionBeta = ai.metaData.get("BetaVersion").toString();
			if (versionBeta == null || versionBeta.isEmpty()) {
				version = versionText;
			} else {
				version = pinfo.versionName + " beta " + versionBeta;
			}
		} catch (PackageManager.NameNotFoundException e) {
			if (LOG.isWarnEnabled()) {
				LOG.warn(e.getMessage());
			}
		}
		return version;
	}

	public static boolean isTablet(Resources resources) {
		// TODO Implement real check for tablet.
		return false;
	}

	public static boolean isLandscape(Resources resources) {
		return Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation;
	}

	public static Locale getLocale() {
		// Returns German regardless of the device locale.
		return Locale.GERMAN;
	}

	public static String getSourceFlag(boolean tablet) {
		// "T" is returned for a tablet and "M" otherwise.
		return tablet ? "T" : "M";
	}

}
