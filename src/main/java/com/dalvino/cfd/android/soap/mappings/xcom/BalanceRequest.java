/*
 * Builds the processBalance request as a tree of SoapObjects from one data holder. The tree is an
 * arg0 wrapper with session details, the customer identification, a synchron flag and the account
 * with its nested bank. Child elements carry an empty namespace and are added in the order shown.
 */
package com.dalvino.cfd.android.soap.mappings.xcom;

import com.dalvino.cfd.android.data.XComData;

import org.ksoap2.serialization.SoapObject;

public class BalanceRequest extends SoapObject {

    public BalanceRequest(XComData data) {
        super("http://implXCOMBank.business.baze2.xcom.de/", "processBalance");
        init(data);
    }

    private void init(XComData data) {
        // Arguments
        SoapObject arg0 = new SoapObject("", "arg0");
        this.addSoapObject(arg0);
        // - Session
        SoapObject session = new SoapObject("", "session");
        session.addProperty("appId", data.getAppId());
        session.addProperty("sessionId", data.getSessionId());
        // The language is fixed to de rather than taken from the data.
        session.addProperty("language", "de");
        session.addProperty("processId", data.getProcessId());

        arg0.addSoapObject(session);

        SoapObject identification = new SoapObject("", "identification");
        identification.addProperty("customerId", data.getUserName()); // Brokernummer
        arg0.addSoapObject(identification);

        // The flag is sent as the text true, not as a boolean property.
        arg0.addProperty("synchron", "true");

        SoapObject account = new SoapObject("", "account");
        account.addProperty("iban", data.getCompliantIban());
        account.addProperty("number", data.getCompliantNumber());

        SoapObject bank = new SoapObject("", "bank");
        bank.addProperty("bic", data.getBic());
        bank.addProperty("blz", data.getBlz());
        bank.addProperty("countryCode", data.getCountryCode());
        // bank is nested inside account, and account is attached to arg0 only after both are
        // filled.
        account.addSoapObject(bank);

        arg0.addSoapObject(account);
    }
}
