/*
 * Adds to SoapElement a request name and a hook for response types. setEnvelope must run on an
 * envelope before sending, so that both the request class and its reply classes are mapped.
 */
package com.dalvino.cfd.android.soap.mappings;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Base class for SOAP request mappings.
 */
public abstract class SoapRequest extends SoapElement {
    protected SoapRequest(Class<? extends Enum<? extends SoapMappingProperty>> propertyEnumClass) {
        super(propertyEnumClass);
    }

    public abstract String getName();

    public abstract void registerResponse(SoapSerializationEnvelope sse);

    public final void setEnvelope(SoapSerializationEnvelope envelope) {
        envelope.addMapping("http://webServices.b2c.cefdex.de/", getName(), getClass());
        registerResponse(envelope);
    }
}
