/*
 * Sends login, ticket, balance and remittance SOAP requests to XCom broker endpoints, and a
 * credential check to the B2C authentication server. Each XCom method sends through
 * SoapRequestSender, passes the raw SoapObject reply through handleAuthServerResponse and wraps it
 * in a typed response. The B2C call instead checks the reply's authentication state. Failures
 * surface as CFDResponseEntityException carrying a localized or server-supplied message. Creating
 * a ticket first checks for the no-session error code and returns null instead of throwing.
 */
package com.dalvino.cfd.android.soap;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.soap.mappings.AuthenticateCustomerRequest;
import com.dalvino.cfd.android.soap.mappings.AuthenticateCustomerResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.BalanceRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.BalanceResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.CreateTicketRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.CreateTicketResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.GetChallengeRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.GetChallengeResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.LogoffRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.LogonRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.LogonResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.PreparationRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.PreparationResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.RemittanceRequest;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.Configuration;
import com.dalvino.cfd.android.util.ConfigurationImpl;
import com.dalvino.cfd.android.util.EnumBU;
import com.dalvino.cfd.android.util.Utils;

import org.ksoap2.serialization.SoapObject;

/**
 * One instance is shared across the app, so the injected sender and configuration are set once and
 * reused by every call.
 */
@EBean(scope = Scope.Singleton)
public class AuthenticationService {

	private static final String XCOM_ERROR_TEXT = "text";

	private static final String XCOM_ERRORS = "errors";

	private static final String XCOM_ERROR = "error";

	private static final String XCOM_ERROR_CODE = "code";
	/**
	 * Value of error/errors/code that marks a missing XCom session; isSessionActiveXcom turns it
	 * into false.
	 */
	private static final int XCOM_NO_SESSION_CODE = 10;

	/**
	 * B2C authentication states: -1 means wrong credentials or a blocked account, 1 means success,
	 * and any other value is a generic failure.
	 */
	private static final int AUTH_STATE_CODE_CREDENTIALS_OR_BLOCKED = -1;
	private static final int AUTH_STATE_CODE_OK = 1;

	@RootContext
	protected Context context;

	@Bean
	protected SoapRequestSender soapRequestSender;

	@Bean(ConfigurationImpl.class)
	protected Configuration configuration;

	public LogonResponse sendXComLogonRequest(String username, String password,
			String mobileDeviceId, String brokerurl, String appId)
			throws CFDResponseEntityException, Exception {
		SoapObject result;

		LogonRequest logonRequest = new LogonRequest(appId, username, password, mobileDeviceId);
		result = (SoapObject) soapRequestSender.sendXCom(logonRequest, brokerurl);
		result = handleAuthServerResponse(result);

		return new LogonResponse(result);
	}

	public GetChallengeResponse sendXComGetChallengeRequest(
			GetChallengeRequest request, String brokerurl)
			throws CFDResponseEntityException, Exception {
		SoapObject result;

		result = (SoapObject) soapRequestSender.sendXCom(request, brokerurl);
		result = handleAuthServerResponse(result);

		return new GetChallengeResponse(result);
	}

	public CreateTicketResponse sendXComCreateTicketRequest(
			CreateTicketRequest request, String brokerurl)
			throws CFDResponseEntityException, Exception {
		SoapObject result;

		result = (SoapObject) soapRequestSender.sendXCom(request, brokerurl);

		// A reply with error code 10 yields null rather than an exception, so callers must check
		// for null. Other XCom errors still reach handleAuthServerResponse and throw.
		if (!isSessionActiveXcom(result)) {
			return null;
		}

		result = handleAuthServerResponse(result);
		return new CreateTicketResponse(result);
	}

	public void sendXComLogoffRequest(LogoffRequest request, String brokerurl)
			throws CFDResponseEntityException, Exception {
		// The reply is not inspected; only exceptions from the sender, such as a SOAP fault, reach
		// the caller.
		soapRequestSender.sendXCom(request, brokerurl);
	}

	public AuthenticateCustomerResponse requestCredentialsFromAuthServer(
			String username, String password, boolean demo)
			throws CFDResponseEntityException, Exception {
		AuthenticateCustomerResponse result = null;
		// The server receives the MD5 hash from Utils, lowercased with the app locale, rather than
		// the plain password.
		String hashPassword = Utils.md5hash(password).toLowerCase(
				Utils.getLocale());

		String host;
		String bu;
		SharedPreferences settings = context.getSharedPreferences(
				"cfdmtpref", Context.MODE_PRIVATE);

		// With no stored defaultBroker the fallback is B2C_ES, so the ES host and business unit
		// are used. Any other stored value selects the AT settings.
		if (EnumBU.B2C_ES.name().equals(
				settings.getString("defaultBroker", EnumBU.B2C_ES.name()))) {
			host = configuration.getAuthenticationServerUrl_es();
			bu = configuration.getBusinessUnit_es();
		} else {
			host = configuration.getAuthenticationServerUrl_at();
			bu = configuration.getBusinessUnit_at();
		}

		AuthenticateCustomerRequest request = new AuthenticateCustomerRequest(
				username, hashPassword, bu, demo);
		result = (AuthenticateCustomerResponse) soapRequestSender.sendB2C(
				request, host);

		// Throws on a null reply or on any state other than 1, so a returned result has always
		// authenticated successfully.
		result = handleAuthServerResponse(result);

		return result;
	}

	/**
	 * A null reply gives the generic response_failed text and state -1 gives
	 * login_wrong_credentials. Any other state besides 1 uses the server's error message when it
	 * is non-empty and the generic text otherwise.
	 */
	private AuthenticateCustomerResponse handleAuthServerResponse(
			AuthenticateCustomerResponse result)
			throws CFDResponseEntityException {

		String errorMsg = context.getString(R.string.response_failed);
		if (result == null) {
			throw new CFDResponseEntityException(errorMsg);
		}

		if (result.getAuthenticationState().intValue() == AUTH_STATE_CODE_CREDENTIALS_OR_BLOCKED) {
			errorMsg = context.getString(R.string.login_wrong_credentials);
			throw new CFDResponseEntityException(errorMsg);
		} else if (result.getAuthenticationState().intValue() != AUTH_STATE_CODE_OK) {

			if (!Utils.isNullOrEmpty(result.getErrorMessage())) {
				errorMsg = result.getErrorMessage();
			}

			throw new CFDResponseEntityException(errorMsg);
		}

		return result;
	}

	/**
	 * Throws only when the reply has an error element whose nested errors/text can be read. An
	 * error element without that text passes, and the reply is returned as a success.
	 */
	private SoapObject handleAuthServerResponse(SoapObject result)
			throws CFDResponseEntityException {

		String errorMsg = context.getString(R.string.response_failed);
		if (result == null) {
			throw new CFDResponseEntityException(errorMsg);
		}

		if (result.hasProperty(XCOM_ERROR)) {

			errorMsg = getError(result);
			if (errorMsg != null) {
				throw new CFDResponseEntityException(errorMsg);
			}
		}

		return result;
	}

	/**
	 * Walks error, then errors, then text, and returns null as soon as a level is missing;
	 * handleAuthServerResponse treats null as no error.
	 */
	private String getError(SoapObject response) {
		String error = null;
		if (response.hasProperty(XCOM_ERROR)) {
			SoapObject errorElement = (SoapObject) response.getProperty(XCOM_ERROR);
			if (errorElement.hasProperty(XCOM_ERRORS)) {
				errorElement = (SoapObject) errorElement.getProperty(XCOM_ERRORS);
				if (errorElement.hasProperty(XCOM_ERROR_TEXT)) {
					error = errorElement.getProperty(XCOM_ERROR_TEXT).toString();
				}
			}
		}
		return error;
	}

	/**
	 * Reads error/errors/code as an integer. Any code other than 10, or a missing level, counts as
	 * an active session; a non-numeric code makes Integer.valueOf throw NumberFormatException.
	 */
	private boolean isSessionActiveXcom(SoapObject response) {
		if (response.hasProperty(XCOM_ERROR)) {
			SoapObject errorElement = (SoapObject) response.getProperty(XCOM_ERROR);
			if (errorElement.hasProperty(XCOM_ERRORS)) {
				errorElement = (SoapObject) errorElement.getProperty(XCOM_ERRORS);
				if (errorElement.hasProperty(XCOM_ERROR_CODE)) {
					int code = Integer.valueOf(errorElement.getProperty(XCOM_ERROR_CODE)
							.toString());
					if (code == XCOM_NO_SESSION_CODE) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public PreparationResponse sendXComPreparationRequest(
			PreparationRequest request, String brokerurl)
			throws CFDResponseEntityException, Exception {
		SoapObject result;

		result = (SoapObject) soapRequestSender.sendXCom(request, brokerurl);
		result = handleAuthServerResponse(result);

		return new PreparationResponse(result);
	}

	public BalanceResponse sendXComBalanceRequest(BalanceRequest request,
			String brokerurl) throws CFDResponseEntityException, Exception {
		SoapObject result;

		result = (SoapObject) soapRequestSender.sendXCom(request, brokerurl);
		result = handleAuthServerResponse(result);

		return new BalanceResponse(result);
	}

	public void sendXComRemittanceRequest(RemittanceRequest request,
			String brokerurl) throws CFDResponseEntityException, Exception {
		SoapObject result;

		result = (SoapObject) soapRequestSender.sendXCom(request, brokerurl);
		// The reply is checked only so that an XCom error becomes an exception; no typed response
		// is built.
		handleAuthServerResponse(result);
	}

}
