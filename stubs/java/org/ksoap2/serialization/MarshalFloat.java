// Stand-in for ksoap2's org.ksoap2.serialization.MarshalFloat (ksoap2 is not served by any
// registry); written for this app's calls only.
package org.ksoap2.serialization;

/**
 * Enables Float/Double property types on an envelope: values are written with toString() and
 * leaf text of a Float/Double typed property is parsed into that type.
 */
public class MarshalFloat {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.floatsRegistered = true;
    }
}
