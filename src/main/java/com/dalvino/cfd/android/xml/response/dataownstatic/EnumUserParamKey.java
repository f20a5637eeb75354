/*
 * Declares a single constant, expirationTime, with an empty private constructor.
 */
package com.dalvino.cfd.android.xml.response.dataownstatic;

public enum EnumUserParamKey {
    expirationTime;

    private EnumUserParamKey() {
    }

}
