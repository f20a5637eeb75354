/*
 * Maps one FifoEl element, which PosXml reads as inline children of a Pos. All four attributes are
 * required, so a missing posPnL, trdPx, vol or tmstamp fails parsing. Prices are kept as Double,
 * the volume as int, and the timestamp as the raw string without parsing.
 */
package com.dalvino.cfd.android.xml.response.dataownrefreshed;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "FifoEl", strict = false)
public class FifoElXml {

    @Attribute(name = "posPnL")
    private Double positionPnL;

    @Attribute(name = "trdPx")
    private Double tradePrice;

    @Attribute(name = "vol")
    private int volume;

    @Attribute(name = "tmstamp")
    private String timestamp;

    public Double getPositionPnL() {
        return positionPnL;
    }

    public void setPositionPnL(Double positionPnL) {
        this.positionPnL = positionPnL;
    }

    public Double getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(Double tradePrice) {
        this.tradePrice = tradePrice;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
