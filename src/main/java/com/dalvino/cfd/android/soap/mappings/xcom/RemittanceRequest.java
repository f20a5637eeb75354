/*
 * Builds the ksoap2 request for the processRemittance operation from the stored account data, the
 * caller's transaction PIN and the amount. The constructor nests everything under one arg0
 * element. That element holds a session block, an identification block and a remittance block, and
 * the remittance block carries the remittee account, the principal account and the amount. Because
 * the class extends SoapObject, the finished instance is the request itself.
 */
package com.dalvino.cfd.android.soap.mappings.xcom;

import com.dalvino.cfd.android.data.XComData;

import org.ksoap2.serialization.SoapObject;

public class RemittanceRequest extends SoapObject {
    public RemittanceRequest(XComData xComData, String pwd, String amount) {
        // Create request
        super("http://implXCOMBank.business.baze2.xcom.de/", "processRemittance");

        // add initial arg0 typing
        SoapObject arg0 = new SoapObject("", "arg0");
        // arg0 is attached to the request while still empty. addSoapObject keeps the object
        // itself, so the children added below still end up in the request, in the order they are
        // added.
        addSoapObject(arg0);

        // add session
        SoapObject session = new SoapObject("", "session");
        session.addProperty("appId", xComData.getAppId());
        session.addProperty("sessionId", xComData.getSessionId());
        session.addProperty("language", "de");
        session.addProperty("processId", xComData.getProcessId());
        arg0.addSoapObject(session);

        // add identification
        SoapObject identification = new SoapObject("", "identification");
        identification.addProperty("customerId", xComData.getUserName());
        // The PIN is taken from the caller rather than from xComData and is sent exactly as passed
        // in.
        identification.addProperty("transactionPin", pwd);
        arg0.addSoapObject(identification);

        // add data
        SoapObject remittance = new SoapObject("", "remittance");
        arg0.addSoapObject(remittance);
        remittance.addProperty("key", "51");
        remittance.addProperty("nameRemittee", "CFD external account");

        // accountRemittee
        SoapObject accountRemittee = new SoapObject("", "accountRemittee");
        remittance.addSoapObject(accountRemittee);
        accountRemittee.addProperty("iban", xComData.getIban());
        accountRemittee.addProperty("number", xComData.getNumber());

        SoapObject bank = new SoapObject("", "bank");
        bank.addProperty("bic", xComData.getBic());
        bank.addProperty("blz", xComData.getBlz());
        bank.addProperty("countryCode", xComData.getCountryCode());
        accountRemittee.addSoapObject(bank);

        // accountPrincipal
        SoapObject accountPrincipal = new SoapObject("", "accountPrincipal");
        // The remittee account is filled from the plain getters and the principal account from the
        // Compliant getters. Both use the same iban, number and nested bank layout.
        remittance.addSoapObject(accountPrincipal);
        accountPrincipal.addProperty("iban", xComData.getCompliantIban());
        accountPrincipal.addProperty("number", xComData.getCompliantNumber());
        SoapObject principalBank = new SoapObject("", "bank");
        principalBank.addProperty("bic", xComData.getCompliantBic());
        principalBank.addProperty("blz", xComData.getCompliantBlz());
        principalBank.addProperty("countryCode", xComData.getCompliantCountryCode());
        accountPrincipal.addSoapObject(principalBank);

        // amount
        SoapObject remittanceAmount = new SoapObject("", "amount");
        remittance.addSoapObject(remittanceAmount);
        remittanceAmount.addProperty("currency", xComData.getCurrency());
        // The amount string is sent unchanged, with no parsing or formatting here, while its
        // currency comes from xComData.
        remittanceAmount.addProperty("value", amount);

    }
}
