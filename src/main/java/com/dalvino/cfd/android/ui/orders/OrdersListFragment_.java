/*
 * Hosts the open-orders list and connects it to its collaborators across the fragment lifecycle.
 * onCreate fills openOrdersRefresh, adapter and mgService from the host activity before the base
 * class runs. onCreateView keeps the base class's view or inflates fragment_orders_list, and
 * onViewCreated then finds the ListView, lets each collaborator finish its setup and binds the
 * adapter. notifyInfo and notifyError are posted to a Handler. deleteOrder runs on
 * BackgroundExecutor, and any runtime exception in these tasks is logged rather than rethrown.
 */
package com.dalvino.cfd.android.ui.orders;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.refresh.impl.OpenOrdersRefreshObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;

public final class OrdersListFragment_
    extends OrdersListFragment
{

    /**
     * Set by onCreateView; findViewById searches only this view and returns null until it is set.
     */
    private View contentView_;

    /**
     * Created when the fragment is constructed, so posted messages run on the Looper of the thread
     * that built the fragment.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        // All three collaborators come from getActivity(), so init_ can only run once the fragment
        // is attached.
        this.openOrdersRefresh = OpenOrdersRefreshObservableImpl_.getInstance_(getActivity());
        this.adapter = OrdersListAdapter_.getInstance_(getActivity());
        this.mgService = MobileGateService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // init_ runs first so the base class's onCreate already sees the injected fields.
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: lv and the collaborators must be ready before bindAdapter runs last.
     */
    private void afterSetContentView_() {
        this.lv = ((ListView) findViewById(R.id.ordersList));
        ((OpenOrdersRefreshObservableImpl_) openOrdersRefresh).afterSetContentView_();
        ((OrdersListAdapter_) adapter).afterSetContentView_();
        ((MobileGateService_) mgService).afterSetContentView_();
        bindAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view takes precedence, and the layout is inflated only when it returns
        // null. attachToRoot is false because the container adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_orders_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, so the id lookups in
        // afterSetContentView_ can succeed.
        afterSetContentView_();
    }

    /**
     * Works like Activity.findViewById but is limited to this fragment's own content view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * A fragment builder for OrdersListFragment_, which can be created using {@link OrdersListFragment_#builder()} and then using the
     * {@link FragmentBuilder_#build()} method. 
     * Call {@link FragmentBuilder_#build()} to get the fragment. 
     */
    public static OrdersListFragment_ .FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void notifyInfo(final String msg) {
        // The message is shown later on the handler's thread, even when the call comes from a
        // background thread. The caller never sees an exception from the base method.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    OrdersListFragment_.super.notifyInfo(msg);
                } catch (RuntimeException e) {
                    Log.e("OrdersListFragment_", ("A runtime exception was thrown while executing code in a runnable"), e);
                }
            }
        });
    }

    @Override
    public void notifyError(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    OrdersListFragment_.super.notifyError(msg);
                } catch (RuntimeException e) {
                    Log.e("OrdersListFragment_", ("A runtime exception was thrown while executing code in a runnable"), e);
                }
            }
        });
    }

    @Override
    public void deleteOrder(final OrdersListItem order) {
        // The base deleteOrder runs off the calling thread and the call returns at once. Failures
        // are only logged, so callers get no result or error back.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    OrdersListFragment_.super.deleteOrder(order);
                } catch (RuntimeException e) {
                    Log.e("OrdersListFragment_", ("A runtime exception was thrown while executing code in a runnable"), e);
                }
            }
        });
    }

    /**
     * Only the builder holds the arguments Bundle until build() passes it to the fragment.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public OrdersListFragment build() {
            OrdersListFragment_ fragment_ = new OrdersListFragment_();
            // The arguments are always an empty Bundle, because the builder has no setters.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
