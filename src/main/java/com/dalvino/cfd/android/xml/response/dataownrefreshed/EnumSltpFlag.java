/*
 * Values of the optional sltp attribute that is read into OrdXml.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

public enum  EnumSltpFlag {
    SL,
    TP
}
