package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.SoapObject;

/**
 * Create a {@link com.dalvino.cfd.android.soap.mappings.xcom.LogonRequest} and
 * pass this requests result to this.
 * <ul>
 * <li>Check if the authentication method is Card.</li>
 * <li>If it is, call getSessionId.</li>
 * </ul>
 */
public class LogonResponse {

    private static final String ITAN_PROPERTY = "Card";

    private SoapObject          response;

    public LogonResponse(SoapObject response) {
        this.response = response;
    }

    /**
     * True only when authenticationMethod is present and equals "Card" exactly. A missing property
     * gives false.
     */
    public boolean isItanUser() {
        boolean isItanUser = false;
        if ((response.hasProperty("authenticationMethod")) &&
                (ITAN_PROPERTY.equals(response.getProperty("authenticationMethod").toString()))) {
            isItanUser = true;
        }

        return isItanUser;
    }

    /**
     * Returns an empty string, not null, when no sessionId is returned.
     */
    public String getSessionId() {
        String sessionId = "";
        if (response.hasProperty("sessionId")) {
            sessionId = response.getProperty("sessionId").toString();
        }

        return sessionId;
    }
}
