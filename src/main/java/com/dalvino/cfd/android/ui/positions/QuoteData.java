/*
 * Serializable holder for one quote entry with its price, direction and quantity, filled by
 * PositionsUtils.toQuoteData from QuoteDataXml.
 */
package com.dalvino.cfd.android.ui.positions;

import com.dalvino.cfd.android.xml.response.datagenrefreshed.EnumQuotesDirShort;

import java.io.Serializable;

public class QuoteData implements Serializable {

	private static final long serialVersionUID = -4761472823383791641L;
	
	/**
	 * The 1.0 default lasts only until setPx runs; PositionsUtils.toQuoteData always calls setPx,
	 * so there the default is overwritten, even by null.
	 */
	private Double px = 1.0;
	private EnumQuotesDirShort direction;
	private Integer quantity;

	public Double getPx() {
		return px;
	}

	public void setPx(Double px) {
		this.px = px;
	}

	public EnumQuotesDirShort getDirection() {
		return direction;
	}

	public void setDirection(EnumQuotesDirShort direction) {
		this.direction = direction;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
}
