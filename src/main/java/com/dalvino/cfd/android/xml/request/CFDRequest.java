/*
 * Wraps one request body in the CFDRequest root element that Simple XML serializes. Each
 * constructor fills one of the optional child fields and records that body's class in
 * requestClass. The other children stay null. Because every child element is marked not required,
 * Simple XML leaves the null ones out, so the document holds the version attribute plus the one
 * child that was set. Callers can check getRequestClass to see which request kind the wrapper
 * carries without testing each getter.
 */
package com.dalvino.cfd.android.xml.request;

import com.dalvino.cfd.android.xml.request.datagenrefresh.DataGenRefreshXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.DataOwnModifyXml;
import com.dalvino.cfd.android.xml.request.dataownrefresh.DataOwnRefreshXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CFDRequest", strict = false)
public class CFDRequest {

	/**
	 * Written as the version attribute, "1.0" unless setVersion changes it before serialization.
	 */
	@Attribute
	private String version = "1.0";
	
	@Element(name = "Login", required = false)
	private LoginXml login;
	
	@Element(name = "DataOwnRefresh", required = false)
	private DataOwnRefreshXml dataOwnRefreshXml;
	
	@Element(name = "Logout", required = false)
	private LogoutXml logout;
	
	@Element(name = "Ping", required = false)
	private PingXml ping;
	
	@Element(name = "DataOwnModify", required = false)
	private DataOwnModifyXml dataOwnModify;
	
	@Element(name = "DataGenRefresh", required = false)
	private DataGenRefreshXml dataGenRefresh;
	
	/**
	 * Has no Simple XML annotation, so it is never written to the document. Being final, it is
	 * fixed by whichever constructor built the object.
	 */
	private final Class<?> requestClass;
	
	public CFDRequest(LoginXml login) {
		this.login = login;
		this.requestClass = LoginXml.class;
	}
	
	public CFDRequest(LogoutXml logout) {
		this.logout = logout;
		this.requestClass = LogoutXml.class;
	}
	
	public CFDRequest(PingXml ping) {
		this.ping = ping;
		this.requestClass = PingXml.class;
	}
	
	public CFDRequest(DataGenRefreshXml dataGenRefresh) {
		this.dataGenRefresh = dataGenRefresh;
		this.requestClass = DataGenRefreshXml.class;
	}
	
	public CFDRequest(DataOwnModifyXml dataOwnModify) {
		this.dataOwnModify = dataOwnModify;
		this.requestClass = DataOwnModifyXml.class;
	}
	
	public CFDRequest(DataOwnRefreshXml dataOwnRefreshXml) {
		this.dataOwnRefreshXml = dataOwnRefreshXml;
		this.requestClass = DataOwnRefreshXml.class;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final LoginXml getLogin() {
		return login;
	}

	public final LogoutXml getLogout() {
		return logout;
	}

	public final PingXml getPing() {
		return ping;
	}

	public final DataOwnModifyXml getDataOwnModify() {
		return dataOwnModify;
	}
	
	public DataGenRefreshXml getDataGenRefresh() {
		return dataGenRefresh;
	}

	public DataOwnRefreshXml getDataOwnRefreshXml() {
		return dataOwnRefreshXml;
	}

	public Class<?> getRequestClass() {
		return requestClass;
	}
}
