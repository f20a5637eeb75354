/*
 * Holds session and account details in one shared instance: server URL, session and process IDs,
 * user name, login password, an isItan flag, app ID, booked balance and maximum buying power as
 * strings, currency, and bank details in plain and compliant forms. Fields are plain getters and
 * setters, apart from the two balance getters, which fall back to a fixed zero string, and
 * clear(), which wipes only part of the state.
 */
package com.dalvino.cfd.android.data;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;

@EBean(scope=Scope.Singleton)
public class XComData {

	private String xcomUrl;

	/**
	 * Explicitly false until setItan is called; clear() does not reset it.
	 */
	private boolean isItan =false;
	private String processId;
	private String userName;
	private String sessionId;

	/**
	 * Amounts are kept as strings exactly as set; no parsing or formatting happens here.
	 */
	private String balanceBooked;
	private String maxBuyingPower;

	private String iban;
	private String bic;
	private String blz;
	private String number;
	private String countryCode;
	private String compliantIban;
	private String compliantNumber;
	private String compliantBic;
	private String compliantBlz;
	private String compliantCountryCode;

	private String password;

	private String appId;
	private String currency;

	/**
	 * Returned by getBalanceBooked and getMaxBuyingPower in place of null, so callers always get a
	 * non-null amount string.
	 */
	private static final String ZERO_VALUE = "0.00";

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public boolean isItan() {
        return isItan;
    }

    public void setItan(boolean isItan) {
        this.isItan = isItan;
    }

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}



	/**
	 * Stored in the password field, which clear() sets to null.
	 */
	public void setLoginPwd(String xcomPwd) {
		this.password = xcomPwd;
	}

    public String getLoginPwd() {
        return password;
    }


    public String getXcomUrl() {
        return xcomUrl;
    }

    public void setXcomUrl(String xcomUrl) {
        this.xcomUrl = xcomUrl;
    }

	public void setAppId(String appId){
		this.appId = appId;
	}

	public String getAppId(){
		return appId;
	}

	/**
	 * Resets session ID, password, balances, bank details and currency, but keeps xcomUrl, isItan,
	 * processId, userName and appId, so those survive until set again.
	 */
	public void clear(){
		 sessionId = null;
		 password = null;
		 balanceBooked = null;
		 maxBuyingPower = null;
		 compliantIban = null;
		 compliantNumber = null;
		 compliantBic = null;
		 compliantBlz = null;
		 compliantCountryCode = null;
		 iban = null;
		 number = null;
		 bic = null;
		 blz = null;
		 currency = null;
		 countryCode = null;
	}

	public void setBic(String bic){
		this.bic = bic;
	}

	public void setCountryCode(String countryCode){
		this.countryCode = countryCode;
	}

	public void setBlz(String blz){
		this.blz = blz;
	}

	public void setCompliantIban(String compliantIban){
		this.compliantIban = compliantIban;
	}

	public void setCompliantNumber(String compliantNumber){
		this.compliantNumber = compliantNumber;
	}

	public String getCompliantIban(){
		return compliantIban;
	}

	public String getCompliantNumber(){
		return compliantNumber;
	}

	public String getBic(){
		return bic;
	}

	public String getBlz(){
		return blz;
	}

	public String getCountryCode(){
		return countryCode;
	}

	public void setBalanceBooked(String bookedBalance){
		balanceBooked = bookedBalance;
	}

	public void setMaxBuyingPower(String maxBuyingPower){
		this.maxBuyingPower = maxBuyingPower;
	}

	/**
	 * After clear() or before any set, this yields "0.00" rather than null.
	 */
	public String getBalanceBooked(){
		return balanceBooked == null ? ZERO_VALUE : balanceBooked;
	}

	/**
	 * Same fallback as getBalanceBooked: null becomes "0.00".
	 */
	public String getMaxBuyingPower(){
		return maxBuyingPower == null ? ZERO_VALUE : maxBuyingPower;
	}


	public String getCompliantBic() {
		return compliantBic;
	}


	public void setCompliantBic(String compliantBic) {
		this.compliantBic = compliantBic;
	}


	public String getCompliantBlz() {
		return compliantBlz;
	}


	public void setCompliantBlz(String compliantBlz) {
		this.compliantBlz = compliantBlz;
	}


	public String getCompliantCountryCode() {
		return compliantCountryCode;
	}


	public void setCompliantCountryCode(String compliantCountryCode) {
		this.compliantCountryCode = compliantCountryCode;
	}

	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
