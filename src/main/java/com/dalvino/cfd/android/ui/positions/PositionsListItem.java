/*
 * Mutable, serializable holder for one position row, with getters and setters that store values as
 * given. Identity rests on instrumentID alone: equals and hashCode use only that field, while
 * compareTo orders by name and then id. isPnLNegative is the one derived value and delegates to
 * Utils.isNegative.
 */
package com.dalvino.cfd.android.ui.positions;

import com.dalvino.cfd.android.ui.positions.fifo.FifoListItem;
import com.dalvino.cfd.android.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One open position. Items are equal when their instrument is, so a list holds one row per
 * instrument; they sort by name, then instrument id.
 */
public class PositionsListItem implements Serializable, Comparable<PositionsListItem> {

    /**
     * Fixed stream id; serialization rejects a stream whose class id differs.
     */
    private static final long serialVersionUID = 2937254640147581873L;

    private String instrumentID;
    private String name;
    private String currency;
    /**
     * Primitive, so 0 until set; the boxed Double fields below read null instead.
     */
    private int volume;
    private int instrumentPxDecPls;
    private Double averageOpenPrice;
    private Double margin;
    private Double marketPrice;
    private Double positionPnL;
    private Double positionVal;
    private StopLoss stopLoss;
    private TakeProfit takeProfit;
    private TrailingStopPriceChange trailingStopPriceChange;
    private Quote quote;
    /**
     * Declared as ArrayList, a Serializable type; the getter returns this same list, so a caller's
     * changes alter the item.
     */
    private ArrayList<FifoListItem> fifoElements;

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getInstrumentPxDecPls() {
        return instrumentPxDecPls;
    }

    public void setInstrumentPxDecPls(int instrumentPxDecPls) {
        this.instrumentPxDecPls = instrumentPxDecPls;
    }

    public Double getAverageOpenPrice() {
        return averageOpenPrice;
    }

    public void setAverageOpenPrice(Double averageOpenPrice) {
        this.averageOpenPrice = averageOpenPrice;
    }

    public Double getMargin() {
        return margin;
    }

    public void setMargin(Double margin) {
        this.margin = margin;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public Double getPositionPnL() {
        return positionPnL;
    }

    public void setPositionPnL(Double positionPnL) {
        this.positionPnL = positionPnL;
    }

    /**
     * A missing P/L counts as negative, like Utils.isNegative.
     */
    public boolean isPnLNegative() {
        // The result depends only on positionPnL as currently set; no other field is consulted.
        return Utils.isNegative(positionPnL);
    }

    public Double getPositionVal() {
        return positionVal;
    }

    public void setPositionVal(Double positionVal) {
        this.positionVal = positionVal;
    }

    public StopLoss getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(StopLoss stopLoss) {
        this.stopLoss = stopLoss;
    }

    public TakeProfit getTakeProfit() {
        return takeProfit;
    }

    public void setTakeProfit(TakeProfit takeProfit) {
        this.takeProfit = takeProfit;
    }

    public TrailingStopPriceChange getTrailingStopPriceChange() {
        return trailingStopPriceChange;
    }

    public void setTrailingStopPriceChange(TrailingStopPriceChange trailingStopPriceChange) {
        this.trailingStopPriceChange = trailingStopPriceChange;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public ArrayList<FifoListItem> getFifoElements() {
        return fifoElements;
    }

    public void setFifoElements(ArrayList<FifoListItem> fifoElements) {
        this.fifoElements = fifoElements;
    }

    /**
     * Orders by name as the list shows it; the instrument id breaks ties, so only equal items
     * compare as 0.
     */
    @Override
    public int compareTo(PositionsListItem another) {
        // Both name and another.name must be non-null, or this throws NullPointerException.
        // Comparison is case-sensitive by char value, so "Zinc" sorts before "apple". When both
        // names are "Gold", ids "A1" and "B2" decide and give a negative result.
        int result = name.compareTo(another.name);
        // Sorted collections use this, while hash collections use equals. Two items with the same
        // id but different names are therefore one entry in a HashSet yet two in a TreeSet.
        return (result != 0) ? result : instrumentID.compareTo(another.instrumentID);
    }

    @Override
    public int hashCode() {
        // Hashes only instrumentID to match equals; a null id hashes to 0.
        return (instrumentID == null) ? 0 : instrumentID.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals a PositionsListItem, in
        // either direction.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PositionsListItem other = (PositionsListItem) obj;
        // Two items with null ids are equal to each other.
        return (instrumentID == null) ? other.instrumentID == null : instrumentID.equals(other.instrumentID);
    }

}
