/*
 * Reject severity; ExecutionReportXml defaults to HARD when rjctType is absent.
 */
package com.dalvino.cfd.android.xml.response.dataownmodified;

public enum EnumRjctType {
    SOFT,
    HARD
}
