/*
 * Builds the processCreateTicket request. arg0 holds the session block, an identification carrying
 * the customer id and the transaction pin, and a fixed ticketType. The pwd argument is added as
 * given, whereas LogonRequest passes its password through Utils.sha256 first.
 */
package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.SoapObject;

public class CreateTicketRequest extends SoapObject {

    public CreateTicketRequest(String appId, String sessionId, String processId, String userName, String pwd) {
        super("http://implXCOMBank.business.baze2.xcom.de/", "processCreateTicket");
        init(appId, sessionId, processId, userName, pwd);
    }

    private void init(String appId, String sessionId, String processId, String userName, String pwd) {
        // Arguments
        SoapObject arg0 = new SoapObject("", "arg0");
        this.addSoapObject(arg0);
        // - Session
        SoapObject session = new SoapObject("", "session");
        session.addProperty("appId", appId);
        session.addProperty("sessionId", sessionId);
        session.addProperty("language", "de");
        session.addProperty("processId", processId);
        // The session fields come from the caller, except the language, which is fixed to de.
        arg0.addSoapObject(session);
        // - Identification
        SoapObject identification = new SoapObject("", "identification");
        identification.addProperty("customerId", userName); // Brokernummer
        identification.addProperty("transactionPin", pwd); // Password
        arg0.addSoapObject(identification);
        // - Ticket type
        arg0.addProperty("ticketType", "2");
    }
}
