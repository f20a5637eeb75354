/*
 * Execution type codes; equalsString matches a raw string case-sensitively by constant name.
 */
package com.dalvino.cfd.android.xml.response.dataownmodified;

public enum EnumExecTyp {
    REJ,
    NEW,
    PND,
    HLD,
    CSL,
    TRD,
    EXP;

    public boolean equalsString(String value) {
        return this.name().equals(value);
    }
}
