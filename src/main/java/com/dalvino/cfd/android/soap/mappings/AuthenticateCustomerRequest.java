/*
 * Builds the authenticateCustomer SOAP request. The constructor stores the credentials, a fixed
 * itan value and a system type chosen by the demo flag as indexed properties, and ksoap2 reads
 * them through the KvmSerializable methods inherited from SoapElement. Calling setEnvelope
 * registers this class under getName() and, through registerResponse, registers the classes the
 * reply is parsed into.
 */
package com.dalvino.cfd.android.soap.mappings;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AuthenticateCustomerRequest extends SoapRequest {
    private static final String NAME = "authenticateCustomer";
    private static final String SYSTEM_TYPE_DEMO_VALUE = "DEMO";
    private static final String SYSTEM_TYPE_VALUE = "REAL";
    private static final Integer ITAN_VALUE = 1;

    public AuthenticateCustomerRequest(String userId, String passwordHash, String businessUnit, boolean demo) {
        super(PropertyEnum.class);
        setProperty(PropertyEnum.USER_ID, userId);
        setProperty(PropertyEnum.PASSWORD_HASH, passwordHash);
        setProperty(PropertyEnum.BUSINESS_UNIT, businessUnit);
        setProperty(PropertyEnum.ITAN, ITAN_VALUE);
        // The flag only picks the systemType text: false sends REAL and true sends DEMO.
        if (!demo) {
            setProperty(PropertyEnum.SYSTEM_TYPE, SYSTEM_TYPE_VALUE);
        } else {
            setProperty(PropertyEnum.SYSTEM_TYPE, SYSTEM_TYPE_DEMO_VALUE);
        }
        System.out.println(userId + ":" + businessUnit);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void registerResponse(SoapSerializationEnvelope sse) {
        AuthenticateCustomerResponseRoot.register(sse);
    }

    /**
     * Each constant's ordinal is its property index, so declaration order decides which name and
     * type sits at indices 0 to 4. BUSINESS_UNIT is index 0 and PASSWORD_HASH is index 4.
     */
    private enum PropertyEnum implements SoapMappingProperty {
        BUSINESS_UNIT("businessUnit", PropertyInfo.STRING_CLASS), USER_ID("userId",
                PropertyInfo.STRING_CLASS), ITAN("itan", PropertyInfo.LONG_CLASS), SYSTEM_TYPE("systemType",
                PropertyInfo.STRING_CLASS), PASSWORD_HASH("passwordHash", PropertyInfo.STRING_CLASS);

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
