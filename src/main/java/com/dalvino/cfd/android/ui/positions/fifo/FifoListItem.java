/*
 * Serializable row model for one FIFO element of a position: amount, profit and loss, trade price,
 * date string, and the instrument's price decimal places used for formatting. PositionsUtils fills
 * it and FifoListItemView reads it. Ordering compares amount alone, while equals and hashCode use
 * all five fields, so compareTo returning 0 does not mean two items are equal.
 */
package com.dalvino.cfd.android.ui.positions.fifo;

import com.dalvino.cfd.android.util.Utils;

import java.io.Serializable;

public class FifoListItem implements Serializable, Comparable<FifoListItem> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive int, so it reads 0 until set, unlike the boxed fields, which read null.
	 */
	private int amount;
	private Double profitNLosses;
	private Double tradePrice;
	private String date;
	private int instrumentPxDecPls;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Double getProfitNLosses() {
		return profitNLosses;
	}

	public void setProfitNLosses(Double profitNLosses) {
		this.profitNLosses = profitNLosses;
	}

	public Double getTradePrice() {
		return tradePrice;
	}

	public void setTradePrice(Double tradePrice) {
		this.tradePrice = tradePrice;
	}

	public int getInstrumentPxDecPls() {
		return instrumentPxDecPls;
	}

	public void setInstrumentPxDecPls(int instrumentPxDecPls) {
		this.instrumentPxDecPls = instrumentPxDecPls;
	}

	/**
	 * Delegates to Utils.isNegative; FifoListItemView uses the result to pick the colour of the
	 * profit-and-loss text.
	 */
	public boolean isProfitNLossesNegative() {
		return Utils.isNegative(getProfitNLosses());
	}

	@Override
    public int compareTo(FifoListItem another) {
	    // Example: amounts 5 and 10 give a negative result, so 5 sorts first; two items that both
	    // have amount 5 but different prices compare as 0.
	    return Integer.valueOf(getAmount()).compareTo(another.getAmount());
    }

	@Override
	public int hashCode() {
		// Combines the same five fields that equals compares, with multiplier 31 and 0 for nulls,
		// so equal items always get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + amount;
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result + instrumentPxDecPls;
		result = prime * result
		        + ((profitNLosses == null) ? 0 : profitNLosses.hashCode());
		result = prime * result
		        + ((tradePrice == null) ? 0 : tradePrice.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes rather than using instanceof, so an instance of a subclass never
		// equals a plain FifoListItem.
		if (getClass() != obj.getClass())
			return false;
		FifoListItem other = (FifoListItem) obj;
		if (amount != other.amount)
			return false;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		if (instrumentPxDecPls != other.instrumentPxDecPls)
			return false;
		if (profitNLosses == null) {
			if (other.profitNLosses != null)
				return false;
		} else if (!profitNLosses.equals(other.profitNLosses))
			return false;
		if (tradePrice == null) {
			if (other.tradePrice != null)
				return false;
		} else if (!tradePrice.equals(other.tradePrice))
			return false;
		return true;
	}

}
