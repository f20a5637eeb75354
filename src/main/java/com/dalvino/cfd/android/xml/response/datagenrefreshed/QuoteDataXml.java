/*
 * Binds one Q entry of a quote: a price, a direction and a quantity. All three are required
 * attributes, so a Q element that lacks any of them fails the parse.
 */
package com.dalvino.cfd.android.xml.response.datagenrefreshed;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Q", strict = false)
public class QuoteDataXml {

    /**
     * We want to set 1 as default price. Should only be overwritten if there
     * is a better one.
     */
    @Attribute(name = "px")
    private Double px = 1.0;

    /**
     * The qDir text must match an EnumQuotesDirShort constant name, A or B.
     */
    @Attribute(name = "qDir")
    private EnumQuotesDirShort direction;

    @Attribute(name = "qty")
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
