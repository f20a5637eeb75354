// Stand-in for ksoap2's org.ksoap2.SoapFault (ksoap2 is not served by any registry); written for
// this app's calls only.
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP 1.1 Fault read from a response Body; thrown by SoapSerializationEnvelope.getResponse().
 */
public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;

    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
