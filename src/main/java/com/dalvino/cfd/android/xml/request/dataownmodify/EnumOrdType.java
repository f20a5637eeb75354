package com.dalvino.cfd.android.xml.request.dataownmodify;

// order type codes sent in the ordType attribute
public enum EnumOrdType {
/**
 * Serialized by constant name, so renaming one changes what is sent.
 */
M,
S,
L,
T
}
