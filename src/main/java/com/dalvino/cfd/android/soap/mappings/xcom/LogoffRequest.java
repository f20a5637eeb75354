/*
 * Builds the processLogoff request, whose arg0 carries only the session block: appId, sessionId, a
 * fixed language of de, and processId. Unlike the other requests here, it adds no identification
 * element.
 */
package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.SoapObject;

public class LogoffRequest extends SoapObject {

    public LogoffRequest(String appId, String sessionId, String processId) {
        super("http://implXCOMBank.business.baze2.xcom.de/", "processLogoff");
        init(appId, sessionId, processId);
    }

    private void init(String appId, String sessionId, String processId) {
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
    }
}
