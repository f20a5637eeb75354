/*
 * Maps the authenticateCustomerResponse element in the service namespace to this class. It gives
 * the class a single property, the nested return element typed as AuthenticateCustomerResponse, so
 * ksoap2 builds both objects from one reply.
 */
package com.dalvino.cfd.android.soap.mappings;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AuthenticateCustomerResponseRoot extends SoapElement {
    private static final String NAME = "authenticateCustomerResponse";

    public AuthenticateCustomerResponseRoot() {
        super(PropertyEnum.class);
    }

    public static void register(SoapSerializationEnvelope sse) {
        // The child mapping is needed so the return element is built as
        // AuthenticateCustomerResponse and matches the type its property declares.
        sse.addMapping("http://webServices.b2c.cefdex.de/", NAME, AuthenticateCustomerResponseRoot.class);
        AuthenticateCustomerResponse.register(sse);
    }

    private enum PropertyEnum implements SoapMappingProperty {
        AUTHENTICATE_CUSTOMER_RESPONSE_RETURN(AuthenticateCustomerResponse.NAME,
                AuthenticateCustomerResponse.class);

        private String propertyName;
        private Class<?> propertyClass;

        PropertyEnum(String propertyName, Class<?> propertyClass) {
            this.propertyName = propertyName;
            this.propertyClass = propertyClass;
        }

        @Override
        public String getPropertyName() {
            return propertyName;
        }

        @Override
        public Class<?> getPropertyClass() {
            return propertyClass;
        }
    }
}
