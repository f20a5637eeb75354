/*
 * Holds the Login request's attributes: a sequence number starting at 0, an optional language from
 * EnumLang and a force flag that starts as true.
 */
package com.dalvino.cfd.android.xml.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Login", strict = false)
public class LoginXml {

	/**
	 * A primitive int, so a value is always present to write. The int constructor replaces the
	 * default 0.
	 */
	@Attribute(required = false)
	private int seqNum = 0;
	
	/**
	 * Stays null until setLang is called, and the optional attribute is then omitted.
	 */
	@Attribute(required = false)
	private EnumLang lang;
	
	@Attribute(required = false)
	private boolean force = true;
	

	public LoginXml() {}
	public LoginXml(int seqNum) {
		this.seqNum = seqNum;
	}
	
	public final int getSeqNum() {
		return seqNum;
	}
	
	public final void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	public EnumLang getLang() {
		return lang;
	}

	public void setLang(EnumLang lang) {
		this.lang = lang;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
