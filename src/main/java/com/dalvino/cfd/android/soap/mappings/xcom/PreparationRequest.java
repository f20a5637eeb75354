/*
 * Builds the processPreparation request from the session values and the customer id. arg0 holds a
 * session block with the language fixed to de, then an identification carrying only the customer
 * id. These are the same two blocks GetChallengeRequest sends, without its credentialName.
 */
package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.SoapObject;

public class PreparationRequest extends SoapObject {

    public PreparationRequest(String appId, String sessionId, String processId, String userName) {
        super("http://implXCOMBank.business.baze2.xcom.de/", "processPreparation");
        init(appId, sessionId, processId, userName);
    }

    private void init(String appId, String sessionId, String processId, String userName) {
        // Arguments
        SoapObject arg0 = new SoapObject("", "arg0");
        this.addSoapObject(arg0);
        // - Session
        SoapObject session = new SoapObject("", "session");
        session.addProperty("appId", appId);
        session.addProperty("sessionId", sessionId);
        session.addProperty("language", "de");
        session.addProperty("processId", processId);
        arg0.addSoapObject(session);
        // - Identification
        SoapObject identification = new SoapObject("", "identification");
        identification.addProperty("customerId", userName); // Brokernummer
        arg0.addSoapObject(identification);
    }
}
