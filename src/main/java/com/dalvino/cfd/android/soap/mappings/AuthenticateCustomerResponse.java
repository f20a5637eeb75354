/*
 * Holds the return element of the authenticate reply. register maps it with an empty namespace so
 * ksoap2 fills this class. Each getter reads one slot by its enum constant and casts it to the
 * type that constant declares.
 */
package com.dalvino.cfd.android.soap.mappings;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AuthenticateCustomerResponse extends SoapElement {
    public static final String NAME = "return";

    public AuthenticateCustomerResponse() {
        super(PropertyEnum.class);
    }

    /**
     * Only the element name and the empty namespace are matched. AuthenticateCustomerResponseRoot
     * calls this so the nested element is mapped together with its parent.
     */
    public static void register(SoapSerializationEnvelope sse) {
        sse.addMapping("", NAME, AuthenticateCustomerResponse.class);
    }

    /**
     * Every getter returns null when the reply left that element out, since the slots start as
     * null. A stored value of another type than the cast throws ClassCastException.
     */
    public Integer getAuthenticationState() {
        return (Integer) getProperty(PropertyEnum.AUTHENTICATION_STATE);
    }

    public String getCfdIdUser() {
        return (String) getProperty(PropertyEnum.CFD_ID_USER);
    }

    public String getEncryptedKey() {
        return (String) getProperty(PropertyEnum.ENCRYPTED_KEY);
    }

    public Integer getErrorCode() {
        return (Integer) getProperty(PropertyEnum.ERROR_CODE);
    }

    public String getErrorMessage() {
        return (String) getProperty(PropertyEnum.ERROR_MESSAGE);
    }

    public String getMobileGatewayIp() {
        return (String) getProperty(PropertyEnum.MOBILE_GATEWAY_IP);
    }

    public Integer getMobileGatewayPort() {
        return (Integer) getProperty(PropertyEnum.MOBILE_GATEWAY_PORT);
    }

    /**
     * The XML name for the encrypted key is the short ek, not the constant's name. Ordinals serve
     * as slot indices here too, so reordering the constants moves names between slots.
     */
    private enum PropertyEnum implements SoapMappingProperty {
        AUTHENTICATION_STATE("authenticationState", PropertyInfo.INTEGER_CLASS), CFD_ID_USER("cfdIdUser",
                PropertyInfo.STRING_CLASS), ENCRYPTED_KEY("ek", PropertyInfo.STRING_CLASS), ERROR_CODE("errorCode",
                        PropertyInfo.INTEGER_CLASS), ERROR_MESSAGE("errorMessage",
                                PropertyInfo.STRING_CLASS), MOBILE_GATEWAY_IP("mobileGatewayIp",
                                        PropertyInfo.STRING_CLASS), MOBILE_GATEWAY_PORT("mobileGatewayPort",
                                                PropertyInfo.INTEGER_CLASS);

        private String propertyName;
        private Class<?> propertyClass;

        private PropertyEnum(String propertyName, Class<?> propertyClass) {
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
