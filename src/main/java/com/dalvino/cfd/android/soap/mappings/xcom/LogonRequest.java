/*
 * Builds the processLogon request, the one request here without a session block. appId, language
 * and principal sit directly in arg0, followed by a credential element. The password is never
 * added as given; both credential fields are built from Utils.sha256 of it.
 */
package com.dalvino.cfd.android.soap.mappings.xcom;

import com.dalvino.cfd.android.util.Utils;

import org.ksoap2.serialization.SoapObject;

public class LogonRequest extends SoapObject {

    public LogonRequest(String appId, String loginName, String pwd, String processId) {
        super("http://implXCOMBank.business.baze2.xcom.de/", "processLogon");
        init(appId, loginName, pwd, processId);
    }

    private void init(String appId, String loginName, String pwd, String processId) {
        // Arguments
        SoapObject arg0 = new SoapObject("", "arg0");
        this.addSoapObject(arg0);
        arg0.addProperty("appId", appId);
        arg0.addProperty("language", "de");
        arg0.addProperty("principal", loginName); // Brokernummer
        // - Credentials
        SoapObject credentialObj = new SoapObject("", "credential");
        // The credential name is fixed to PIN, whereas GetChallengeRequest sends Card.
        credentialObj.addProperty("credentialName", "PIN");
        credentialObj.addProperty("credential", Utils.sha256(pwd)); // mandatory sha256
        credentialObj.addProperty("credentialAlternative", Utils.sha256(pwd)); // mandatory sha256
        arg0.addSoapObject(credentialObj);
    }
}
