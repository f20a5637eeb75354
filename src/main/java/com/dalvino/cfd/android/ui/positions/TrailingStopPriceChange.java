/*
 * Serializable holder for a position's trailing stop: order id, stop price, distance and order
 * type, copied field by field from TrailingStopPriceChangeXml by PositionsUtils.
 */
package com.dalvino.cfd.android.ui.positions;

import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumTrailingStopLossOrderType;

import java.io.Serializable;

public class TrailingStopPriceChange implements Serializable {

	private static final long serialVersionUID = -7068377795527640571L;
	
	private Long orderID;
	private Double stopPrice;
	private Double distance;
	private EnumTrailingStopLossOrderType tslt;

	/**
	 * Returns a primitive long by unboxing orderID, so call it only once orderID holds a non-null
	 * value, or unboxing throws NullPointerException.
	 */
	public long getOrderID() {
		return orderID;
	}

	public void setOrderID(Long orderID) {
		this.orderID = orderID;
	}

	public Double getStopPrice() {
		return stopPrice;
	}

	public void setStopPrice(Double stopPrice) {
		this.stopPrice = stopPrice;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public EnumTrailingStopLossOrderType getTslt() {
		return tslt;
	}

	public void setTslt(EnumTrailingStopLossOrderType tslt) {
		this.tslt = tslt;
	}

}
