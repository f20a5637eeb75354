/*
 * Order side values parsed from the ordDir attribute of OrdXml.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

public enum EnumOrderDirection {
    BUY,
    SELL
}
