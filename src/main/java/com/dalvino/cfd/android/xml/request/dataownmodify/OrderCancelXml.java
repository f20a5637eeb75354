/*
 * Builds an OrderCancel element that lists the orders to cancel, each written as an Order child
 * directly under it, with an optional all flag. The constructors take one or two orders, and
 * setOrder replaces the whole list.
 */
package com.dalvino.cfd.android.xml.request.dataownmodify;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OrderCancel", strict = false)
public class OrderCancelXml {

    @ElementList(inline = true, name = "Order", required = false)
    private ArrayList<OrderXml> orders;

    /**
     * Primitive, so it is written on every serialization, as false unless setAll was called.
     */
    @Attribute(name = "all", required = false)
    private boolean all;

    public OrderCancelXml(OrderXml order) {
        orders = new ArrayList<>(1);
        orders.add(order);
    }

    public OrderCancelXml(OrderXml firstOrder, OrderXml secondOrder) {
        orders = new ArrayList<>(2);
        orders.add(firstOrder);
        orders.add(secondOrder);
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public ArrayList<OrderXml> getOrder() {
        return orders;
    }

    public void setOrder(ArrayList<OrderXml> order) {
        this.orders = order;
    }
}
