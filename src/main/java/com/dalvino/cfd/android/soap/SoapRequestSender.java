/*
 * Serializes a request into a SOAP 1.0 envelope, posts it over HTTP with ksoap2 and returns the
 * envelope's response, turning a SOAP fault into a SoapException. Before each send it loads a
 * PKCS12 client certificate from raw resources and installs it as the process-wide default HTTPS
 * socket factory. The login type picks both the certificate file and its password. sendB2C hands
 * the envelope to the request object before sending; sendXCom does not.
 */
package com.dalvino.cfd.android.soap;

import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.soap.mappings.SoapRequest;
import com.dalvino.cfd.android.util.Configuration;
import com.dalvino.cfd.android.util.ConfigurationImpl;
import com.dalvino.cfd.android.util.EnumLoginType;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public class SoapRequestSender {

	private static final Logger LOG = LoggerFactory.getLogger(SoapRequestSender.class.getSimpleName());

	public static final String REQUEST_ROOT_NAMESPACE_B2C = "http://webServices.b2c.cefdex.de/";
	public static final String REQUEST_ROOT_NAMESPACE_XCOM = "http://implXCOMBank.business.baze2.xcom.de/";

	@RootContext
	protected Context context;

	@Bean(ConfigurationImpl.class)
	protected Configuration configuration;

	public Object sendB2C(SoapRequest requestObject, String serverURL) throws Exception {
		SoapSerializationEnvelope envelope = getEnvelope();
		// The request receives the same envelope instance that send then configures and fills.
		requestObject.setEnvelope(envelope);
		return send(requestObject, serverURL, envelope);
	}

	public Object sendXCom(SoapObject requestObject, String serverURL) throws Exception {
		return send(requestObject, serverURL, getEnvelope());
	}

	private Object send(KvmSerializable requestObject, String serverURL, SoapSerializationEnvelope envelope) throws Exception {

		// Runs before every send, so configuration changes to login type or certificate password
		// apply to the next request. The default factory it replaces is shared by all
		// HttpsURLConnection users in the process.
		installClientCertificate();

		new MarshalFloat().register(envelope);

		// Uses plain SOAP conventions without .NET handling or type adornments, and with implicit
		// types. Unknown properties in the reply are ignored instead of raising an error.
		envelope.dotNet = false;
		
		envelope.setAddAdornments(false);
		
		envelope.setOutputSoapObject(requestObject);
		envelope.implicitTypes = true;
		envelope.avoidExceptionForUnknownProperty = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(serverURL);
		if (LOG.isTraceEnabled()) {
			androidHttpTransport.debug = true;
		}
		// An empty SOAP action is sent, so the endpoint is chosen by serverURL alone.
		androidHttpTransport.call("", envelope);

		if (LOG.isTraceEnabled()) {
			// the request dump carries credentials and is therefore not logged
			LOG.trace("SOAP response: {}", androidHttpTransport.responseDump);
		}

		// Callers cast this result to the type they expect, for example SoapObject for XCom
		// replies.
		Object result = envelope.getResponse();
		if (result instanceof SoapFault) {
			SoapFault fault = (SoapFault) result;
			throw new SoapException(fault.faultcode + ": " + fault.faultstring);
		}
		return result;
	}

	private SoapSerializationEnvelope getEnvelope() {
		return new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
	}

	// Installs the client certificate as default SSL socket factory for HTTPS connections
	private void installClientCertificate() throws Exception {
		KeyManager[] keyManagers = createPrivateCertKeyManager().getKeyManagers();
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source select the platform defaults, so server
		// certificates are checked against the default trust store.
		sslContext.init(keyManagers, null, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}

	private KeyManagerFactory createPrivateCertKeyManager() throws Exception {
		// The authentication-server setting decides whether the XCOM certificate or the other one
		// is loaded, and with which password.
		EnumLoginType loginType = EnumLoginType.lookup(configuration.getUseAuthenticationServer());

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream keyInput = context.getResources().openRawResource(getCertSource(loginType));
		char[] certPwd = getCertPwd(loginType);
		keyStore.load(keyInput, certPwd);
		keyInput.close();

		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, certPwd);
		return keyManagerFactory;
	}

	/**
	 * XCOM uses one bundled certificate; every other login type, including a lookup that returns
	 * null, uses the other.
	 */
	private int getCertSource(EnumLoginType loginType) {
		return EnumLoginType.XCOM.equals(loginType) 
				? R.raw.boerse_applab
				: R.raw.client_cert;
	}

	private char[] getCertPwd(EnumLoginType loginType) {
		return EnumLoginType.XCOM.equals(loginType) ? configuration.getClientCertPwdXcom().toCharArray()
				: configuration.getClientCertPwd().toCharArray();
	}

}
