/*
 * Binds one Quote element. It holds a required instrument ID and trading status, several optional
 * figures, and an inline list of Q entries with the per-direction prices. findFirstQuotePrice
 * scans those entries to pick the price for one side of the market. Optional attributes that are
 * missing stay null, except fxToEUR.
 */
package com.dalvino.cfd.android.xml.response.datagenrefreshed;

import com.dalvino.cfd.android.util.EnumQuotesDir;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A quote of an instrument.
 */
@Root(name = "Quote", strict = false)
public class QuoteXml {

    @Attribute(name = "instID")
    private String instrumentID;

    /**
     * Parsed by constant name, so the trdStat text must spell an EnumTradingStatus constant
     * exactly, for example TRADING_OPEN.
     */
    @Attribute(name = "trdStat")
    private EnumTradingStatus tradingStatus;

    @Attribute(name = "seqNum", required = false)
    private Integer seqNum;

    /**
     * Keeps 1.0 when the attribute is absent, so multiplying a price by this rate leaves the price
     * unchanged.
     */
    @Attribute(name = "fxToEUR", required = false)
    private Double fxToEUR = 1.0;

    @Attribute(name = "chPer", required = false)
    private Double changePercent;

    @Attribute(name = "chNom", required = false)
    private Double changeNominal;

    @Attribute(name = "tckChng", required = false)
    private Double tickChange;

    @Attribute(name = "timeStamp", required = false)
    private String timestamp;

    /**
     * Inline means the Q elements sit directly under Quote with no wrapping element; their order
     * is kept, and it decides which entry findFirstQuotePrice returns.
     */
    @ElementList(name = "Q", inline = true)
    private ArrayList<QuoteDataXml> quoteData;

    @Attribute(name = "opPx", required = false)
    private Double openPrice;

    @Attribute(name = "loPx", required = false)
    private Double lowPrice;

    @Attribute(name = "hiPx", required = false)
    private Double highPrice;

    @Attribute(name = "clPx", required = false)
    private Double closePrice;

    public String getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
    }

    public EnumTradingStatus getTradingStatus() {
        return tradingStatus;
    }

    public void setTradingStatus(EnumTradingStatus tradingStatus) {
        this.tradingStatus = tradingStatus;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public Double getFxToEUR() {
        return fxToEUR;
    }

    public void setFxToEUR(Double fxToEUR) {
        this.fxToEUR = fxToEUR;
    }

    public Double getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(Double changePercent) {
        this.changePercent = changePercent;
    }

    public Double getChangeNominal() {
        return changeNominal;
    }

    public void setChangeNominal(Double changeNominal) {
        this.changeNominal = changeNominal;
    }

    public ArrayList<QuoteDataXml> getQuoteData() {
        return quoteData;
    }

    public void setQuoteData(ArrayList<QuoteDataXml> quoteData) {
        this.quoteData = quoteData;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Find the first quote with the given direction.
     * @param direction The direction to look for.
     * @return The first price with this direction or null.
     */
    public Double findFirstQuotePrice(EnumQuotesDir direction) {
        // A null or empty list yields null. Each entry is compared by reference against
        // direction.getType(), which works because enum constants are singletons. The first match
        // in list order wins: for entries [B 10.5, A 10.7, A 10.6], a direction whose type is A
        // returns 10.7.
        if (getQuoteData() != null && !getQuoteData().isEmpty()) {
            for (QuoteDataXml quote : getQuoteData()) {
                if (direction.getType() == quote.getDirection()) {
                    return quote.getPx();
                }
            }
        }

        return null;
    }
}
