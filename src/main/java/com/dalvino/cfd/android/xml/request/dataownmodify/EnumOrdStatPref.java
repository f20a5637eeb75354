/*
 * Order status preference codes, written by constant name into ordStatPref attributes.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

public enum EnumOrdStatPref {
ONH,
PND,
CSL
}
