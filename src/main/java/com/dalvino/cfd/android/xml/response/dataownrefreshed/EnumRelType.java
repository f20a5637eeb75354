/*
 * Order relation types; OrdXml uses NONE when relType is absent.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

public enum EnumRelType {
    OCO,
    IF_DONE,
    NONE
}
