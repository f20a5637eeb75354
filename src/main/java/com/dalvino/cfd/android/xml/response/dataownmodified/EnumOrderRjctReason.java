/*
 * Reject reason codes for orders. Simple XML maps the rjctReason attribute of an execution report
 * onto these by exact constant name, so a code that is not listed here makes parsing fail.
 */
package com.dalvino.cfd.android.xml.response.dataownmodified;

public enum EnumOrderRjctReason {
    REJ_NO_FREE_CASH,
    REJ_NO_CASH_IN_CCY,
    REJ_POSITION_EXCEED_LIMIT,
    REJ_ORDER_EXCEED_LIMIT,
    REJ_PRICE_OUT_OF_RANGE,
    REJ_INVALID_ORDER_ENTRY,
    REJ_CCY_CONVERSION_FAILED,
    REJ_TRADING_DISABLED,
    REJ_SLTP_EXISTS,
    REJ_CLOSE_EXISTS,
    REJ_INVALID_STATUS_CHANGE,
    REJ_ORDER_NOT_FOUND,
    REJ_EDITING_NOT_ALLOWED,
    REJ_SHORT_NOT_ALLOWED,
    REJ_ORDER_EXCEED_LIMIT_SNIPER,
    REJ_MKT_CLOSED,
    REJ_INSTR_NOT_TRADEABLE,
    REJ_NO_TOTAL_CASH,
    REJ_INVALID_DURATION,
    REJ_MKT_CLOSED_SNIPED,
    REJ_ORDER_VERSION_EDIT,
    REJ_TRADING_HOURS_LIMITATION
}
