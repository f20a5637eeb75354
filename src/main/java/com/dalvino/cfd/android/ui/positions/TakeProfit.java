/*
 * Serializable holder pairing a take profit order's id with its price; both are boxed and read
 * null until set.
 */
package com.dalvino.cfd.android.ui.positions;

import java.io.Serializable;

/**
 * The take profit order of a position, carried inside a PositionsListItem.
 */
public class TakeProfit implements Serializable {

    private static final long serialVersionUID = 5630207460715526390L;

    /**
     * Setters store values as given, with no checks.
     */
    private Long orderID;
    private Double price;

    public Long getOrderID() {
        return orderID;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

}
