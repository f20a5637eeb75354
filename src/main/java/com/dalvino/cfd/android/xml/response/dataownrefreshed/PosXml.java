/*
 * Maps one Pos element for an open position. Required attributes give the instrument, volume,
 * average open price, market price, position value, PnL and margin. Optional children add a stop
 * loss, a take profit, a trailing stop price change, a quote and the FIFO breakdown as FifoEl
 * entries. Missing optional children leave the matching field null. DataOwnRefreshedXml reads
 * these objects from RespOpenPositions.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import com.dalvino.cfd.android.xml.request.dataownmodify.FEQuoteXml;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Pos", strict = false)
public class PosXml {
    /**
     * StopLossXml and TakeProfitXml come from their own StopLoss and TakeProfit child elements,
     * and either may be absent.
     */
    @Element(name = "StopLoss", required = false)
    private StopLossXml stopLoss;

    @Element(name = "TakeProfit", required = false)
    private TakeProfitXml takeProfit;

    /**
     * Optional, so a position without this child keeps the field null.
     */
    @Element(name = "TrailingStopPriceChange", required = false)
    private TrailingStopPriceChangeXml trailingStopPriceChange;

    @Attribute(name = "instID")
    private String instrumentID;

    /**
     * Primitive int: a missing or non-integer vol fails parsing.
     */
    @Attribute(name = "vol")
    private int volume;

    @Attribute(name = "avgOPx")
    private Double averageOpenPrice;

    @Attribute(name = "mrktPx")
    private Double marketPrice;

    @Attribute(name = "posVal")
    private Double positionVal;

    @Attribute(name = "posPnL")
    private Double positionPnL;

    @Attribute(name = "margin")
    private Double margin;

    /**
     * inline=true means the FifoEl elements sit directly under Pos with no wrapping element.
     * Because the list is optional, the field stays null rather than empty when none are present,
     * so check for null before iterating.
     */
    @ElementList(inline = true, name = "FifoEl", required = false)
    private ArrayList<FifoElXml> fifoElements;

    //Element Quote required in case close order is created after f5 and then
    //separately per Pos/Pos0Refreshed, Pos/PosRefreshed is send
    @Element(name = "Quote", required = false)
    private FEQuoteXml feQuote;


    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public Double getAverageOpenPrice() {
        return averageOpenPrice;
    }

    public void setAverageOpenPrice(Double averageOpenPrice) {
        this.averageOpenPrice = averageOpenPrice;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public Double getPositionVal() {
        return positionVal;
    }

    public void setPositionVal(Double positionVal) {
        this.positionVal = positionVal;
    }

    public Double getPositionPnL() {
        return positionPnL;
    }

    public void setPositionPnL(Double positionPnL) {
        this.positionPnL = positionPnL;
    }

    public Double getMargin() {
        return margin;
    }

    public void setMargin(Double margin) {
        this.margin = margin;
    }

    /**
     * Returns the list held by the field, so any change made through the returned list also
     * changes this position.
     */
    public ArrayList<FifoElXml> getFifoElements() {
        return fifoElements;
    }

    public void setFifoElements(ArrayList<FifoElXml> fifoElements) {
        this.fifoElements = fifoElements;
    }

    //Element TrailingStopLoss order received only once before trigger is valid. It can be received first time by Pos/Pos0Refreshed.
    public TrailingStopPriceChangeXml getTrailingStopPriceChange() {
        return trailingStopPriceChange;
    }

    public void setTrailingStopPriceChange(TrailingStopPriceChangeXml trailingStopPriceChange) {
        this.trailingStopPriceChange = trailingStopPriceChange;
    }

    /**
     * Null when the Pos had no StopLoss child; the same holds for getTakeProfit.
     */
    public StopLossXml getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(StopLossXml stopLoss) {
        this.stopLoss = stopLoss;
    }

    public TakeProfitXml getTakeProfit() {
        return takeProfit;
    }

    public void setTakeProfit(TakeProfitXml takeProfit) {
        this.takeProfit = takeProfit;
    }

    /**
     * Null unless the Pos element carried a Quote child.
     */
    public FEQuoteXml getFeQuote() {
        return feQuote;
    }

    public void setFeQuote(FEQuoteXml feQuote) {
        this.feQuote = feQuote;
    }
}
