/*
 * Renders one order as a list row. bind copies the fields of an OrdersListItem into the row's text
 * views and formats prices with the instrument's decimal places. It maps relation type, status and
 * direction to string resources and picks a status colour. When the item has a related order, bind
 * builds a nested row of the same type inside the relatedOrder frame, so chains of related orders
 * show as nested rows. The view fields stay null until the OrdersListItemView_ subclass inflates
 * orders_list_item and looks them up.
 */
package com.dalvino.cfd.android.ui.orders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.res.StringRes;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.dataownmodify.EnumOrdType;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrdStat;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrderDirection;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumRelType;

@EViewGroup(R.layout.orders_list_item)
public class OrdersListItemView extends LinearLayout {

    @ViewById
    protected FrameLayout relatedOrder;

    @ViewById
    protected TextView relType;
    @ViewById
    protected TextView currency;
    @ViewById
    protected TextView name;
    @ViewById
    protected TextView status;
    @ViewById
    protected TextView buySell;
    @ViewById
    protected TextView marketPrice;
    @ViewById
    protected TextView limitPrice;
    @ViewById
    protected TextView trailingStopOrderType;
    @ViewById
    protected TextView stopPrice;
    @ViewById
    protected TextView qty;

    /**
     * These strings are filled from resources before inflation, so getDirectionLabel can use them.
     */
    @StringRes(R.string.empty_value)
    protected String emptyPrice;

    @StringRes(R.string.orders_sell)
    protected String sellText;
    @StringRes(R.string.orders_buy)
    protected String buyText;


    public OrdersListItemView(Context context) {
        super(context);
    }

    /**
     * Needs the view fields injected, which holds for rows made with OrdersListItemView_.build.
     * Each call overwrites every field, so a recycled row shows no leftover values.
     */
    public void bind(OrdersListItem item){
        name.setText(item.getInstrumentName());
        relType.setText(getRelTypeLabel(item));
        marketPrice.setText(Utils.formatPrice(item.getMarketPrice(), item.getInstrumentPxDecPls(), getResources()));
        qty.setText(item.getQuantity());
        status.setText(getStatusLabel(item.getOrderStatus()));
        status.setTextColor(getStatusColor(item.getOrderStatus()));
        limitPrice.setText(Utils.formatPrice(item.getLimitPrice(),item.getInstrumentPxDecPls(),getResources()));
        stopPrice.setText(Utils.formatPrice(item.getStopPrice(),item.getInstrumentPxDecPls(),getResources()));
        trailingStopOrderType.setText(Utils.toSafeFrontendView(item.getTslt()));
        buySell.setText(getDirectionLabel(item.getOrderDir()));
        currency.setText(item.getCurrency());

        // nested view for the related order
        if (item.getRelatedOrderListItem() != null) {
            // Clears the frame first, because a reused row would otherwise stack one nested view
            // per bind.
            relatedOrder.removeAllViews();
            // The call recurses through the related item's own related item and stops at the first
            // item whose related item is null.
            OrdersListItemView relatedOrderView = OrdersListItemView_.build(relatedOrder.getContext());
            relatedOrderView.bind(item.getRelatedOrderListItem());
            relatedOrder.addView(relatedOrderView);
            relatedOrder.setVisibility(View.VISIBLE);
        } else{
            // GONE rather than INVISIBLE, so rows without a related order take no space for the
            // frame.
            relatedOrder.setVisibility(View.GONE);
        }
    }

    /**
     * OCO and IF_DONE get their own labels. Any other relation falls back on the order type: type
     * T shows the trs label, and otherwise the label is the sltp text. For example, a non-T order
     * with a null sltp shows the "none" label.
     */
    private String getRelTypeLabel(OrdersListItem item){
        String retval;
        EnumRelType relationType = item.getRelType();
        switch (relationType){
            case OCO :
                retval = getResources().getString(R.string.orders_rel_type_oco);
                break;
            case IF_DONE :
                retval = getResources().getString(R.string.orders_rel_type_if_done);
                break;
            default: {
                if (EnumOrdType.T.equals(item.getOrderType())) {
                    retval = getResources().getString(R.string.orders_type_trs);
                } else {
                    retval = item.getSltp() != null ? item.getSltp() : getResources().getString(R.string.orders_rel_type_none);
                }
            }
        }
        return retval;
    }

    /**
     * Maps the seven known status letters to labels, and any other value gives an empty string.
     */
    private String getStatusLabel(EnumOrdStat orderStatus){
        String retval;
        switch (orderStatus){
            case A:
                retval = getResources().getString(R.string.orders_status_awaiting_auth);
                break;
            case X:
                retval = getResources().getString(R.string.orders_status_executed);
                break;
            case E:
                retval = getResources().getString(R.string.orders_status_expired);
                break;
            case O:
                retval = getResources().getString(R.string.orders_status_on_hold);
                break;
            case P:
                retval = getResources().getString(R.string.orders_status_pending);
                break;
            case W:
                retval = getResources().getString(R.string.orders_status_waiting_for_activation);
                break;
            case C:
                retval = getResources().getString(R.string.orders_status_canceled);
                break;
            default:
                retval = "";
        }
        return retval;
    }

    /**
     * Only W gets the waiting colour, and every other status gets orderStatusOther.
     */
    private int getStatusColor(EnumOrdStat orderStatus){
        return EnumOrdStat.W == orderStatus ?
                getResources().getColor(R.color.orderStatusWaiting) :
                getResources().getColor(R.color.orderStatusOther);
    }

    /**
     * BUY and SELL use the strings loaded from resources, and any other direction shows an empty
     * label.
     */
    private String getDirectionLabel(EnumOrderDirection orderDir){
        String retval;
        switch (orderDir){
            case BUY :
                retval = buyText;
                break;
            case SELL:
                retval = sellText;
                break;
            default :
                retval = "";
        }
        return retval;
    }


}
