/*
 * Extends CreateOrderFragment by supplying its dependencies, fragment arguments, view references
 * and listeners, then hands control to the base class's init(). onCreate runs init_ before
 * super.onCreate, so the format string, the editedOrder/instrumentID arguments and the shared
 * service instances are in place before the base class's own creation logic. onCreateView keeps
 * the root view in contentView_, and onViewCreated then runs afterSetContentView_, which looks
 * views up through that root, attaches click and text listeners, and only then calls init().
 * Several UI callbacks are re-posted through handler_, while onOrderConfirmed is moved to a
 * background executor. The static builder writes arguments under the same keys that
 * injectFragmentArguments_ reads.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.refresh.impl.AccountInfoRefreshObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.orders.OrdersListItem;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrderDirection;

public final class CreateOrderFragment_
    extends CreateOrderFragment
{

    /**
     * Root view returned from onCreateView; findViewById searches only this view and yields null
     * while it is unset.
     */
    private View contentView_;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler_ = new Handler();

    /**
     * Must finish before super.onCreate so the base class already sees resources, arguments and
     * service instances. Each service comes from its getInstance_ factory keyed on the activity,
     * not from a constructor.
     */
    private void init_(Bundle savedInstanceState) {
        dateFormatString = getActivity().getResources().getString(R.string.orders_date_format);
        injectFragmentArguments_();
        data = DataStatic_.getInstance_(getActivity());
        refreshQuotes = QuotesRefreshObservableImpl_.getInstance_(getActivity());
        mgService = MobileGateService_.getInstance_(getActivity());
        pingObservable = PingObservableImpl_.getInstance_(getActivity());
        dynData = DataDynamic_.getInstance_(getActivity());
        refreshAccountInfo = AccountInfoRefreshObservableImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first: swapping these two calls would run the base onCreate with null
        // fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires contentView_ to be set, which onViewCreated guarantees by calling this after
     * onCreateView. Each listener block checks for null, so a layout without one of these ids
     * simply gets no listener instead of a crash.
     */
    private void afterSetContentView_() {
        layoutRotate = findViewById(R.id.layoutRotate);
        instrumentNameView = ((TextView) findViewById(R.id.instrumentName));
        btnBuyView = ((TextView) findViewById(R.id.btnBuy));
        freeCapitalValueView = ((TextView) findViewById(R.id.freeCapitalValue));
        limitPriceValueView = ((EditText) findViewById(R.id.limitPriceValue));
        stopPriceValueView = ((EditText) findViewById(R.id.stopPriceValue));
        briefView = ((TextView) findViewById(R.id.briefValue));
        geldView = ((TextView) findViewById(R.id.geldValue));
        buttonCloseOrder = findViewById(R.id.buttonCloseOrder);
        btnSellView = ((TextView) findViewById(R.id.btnSell));
        marginValueView = ((TextView) findViewById(R.id.marginValue));
        amountValueView = ((EditText) findViewById(R.id.amountValue));
        validValueView = ((EditText) findViewById(R.id.validValue));
        {
            // The same id is looked up again instead of reusing btnBuyView because the listener
            // only needs a plain View.
            View view = findViewById(R.id.btnBuy);
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreateOrderFragment_.this.onBuyClick();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.validValue);
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreateOrderFragment_.this.onValidValueClick();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.btnSell);
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreateOrderFragment_.this.onSellClick();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.buttonCloseOrder);
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CreateOrderFragment_.this.onCloseOrderClick();
                    }

                }
                );
            }
        }
        ((DataStatic_) data).afterSetContentView_();
        ((QuotesRefreshObservableImpl_) refreshQuotes).afterSetContentView_();
        ((MobileGateService_) mgService).afterSetContentView_();
        ((PingObservableImpl_) pingObservable).afterSetContentView_();
        ((DataDynamic_) dynData).afterSetContentView_();
        ((AccountInfoRefreshObservableImpl_) refreshAccountInfo).afterSetContentView_();
        {
            // The watchers call their handlers in afterTextChanged, once the edit has been
            // applied, so the handlers read the field's final text.
            TextWatcher textWatcher = new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    CreateOrderFragment_.this.onStopPriceChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            ;
            TextView textView = ((TextView) findViewById(R.id.stopPriceValue));
            if (textView!= null) {
                textView.addTextChangedListener(textWatcher);
            }
        }
        {
            TextWatcher textWatcher = new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    CreateOrderFragment_.this.onLimitPriceChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            ;
            TextView textView = ((TextView) findViewById(R.id.limitPriceValue));
            if (textView!= null) {
                textView.addTextChangedListener(textWatcher);
            }
        }
        {
            TextWatcher textWatcher = new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    CreateOrderFragment_.this.onAmountValueAfterTextChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            ;
            TextView textView = ((TextView) findViewById(R.id.amountValue));
            if (textView!= null) {
                textView.addTextChangedListener(textWatcher);
            }
        }
        // Runs last, after views, listeners and the services' afterSetContentView_ hooks. Any text
        // set inside init() therefore already triggers the stop, limit and amount handlers.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class takes precedence; R.layout.fragment_createorder is
        // inflated only as a fallback. attachToRoot is false because the fragment manager adds the
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_createorder, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super runs first, and contentView_ is already set by onCreateView, so the lookups in
        // afterSetContentView_ find the views.
        afterSetContentView_();
    }

    /**
     * Scopes lookups to this fragment's own view rather than the whole activity. It returns null
     * before onCreateView or when the id is absent.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Preferred way to create the fragment with arguments, so that injectFragmentArguments_ finds
     * them later.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle, or with a key missing, editedOrder and instrumentID keep their
        // default values.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("editedOrder")) {
                // A value stored under the key with the wrong type is logged and skipped, so
                // fragment creation does not fail.
                try {
                    editedOrder = ((OrdersListItem) args_.getSerializable("editedOrder"));
                } catch (ClassCastException e) {
                    Log.e("CreateOrderFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
            if (args_.containsKey("instrumentID")) {
                try {
                    instrumentID = args_.getString("instrumentID");
                } catch (ClassCastException e) {
                    Log.e("CreateOrderFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * Returns at once; the base implementation runs later on handler_'s thread. Any
     * RuntimeException it throws is logged and swallowed, so callers never see it.
     */
    @Override
    public void notifyError(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderFragment_.super.notifyError(msg);
                } catch (RuntimeException e) {
                    Log.e("CreateOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Same posting pattern as notifyError, which lets refresh callbacks arriving on other threads
     * update views on the handler's thread.
     */
    @Override
    public void onDataUpdated() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderFragment_.super.onDataUpdated();
                } catch (RuntimeException e) {
                    Log.e("CreateOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The posted runnable captures visibility as a final copy, so consecutive calls apply in the
     * order they were posted.
     */
    @Override
    public void setProgressBarVisible(final boolean visibility) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderFragment_.super.setProgressBarVisible(visibility);
                } catch (RuntimeException e) {
                    Log.e("CreateOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyInfo(final String title, final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderFragment_.super.notifyInfo(title, msg);
                } catch (RuntimeException e) {
                    Log.e("CreateOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyInfo(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderFragment_.super.notifyInfo(msg);
                } catch (RuntimeException e) {
                    Log.e("CreateOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Runs the base order confirmation off the calling thread through BackgroundExecutor. Calls it
     * makes to notifyError, notifyInfo, setProgressBarVisible or onDataUpdated dispatch to the
     * overrides above, which post them back through handler_. Exceptions are only logged.
     */
    @Override
    public void onOrderConfirmed(final EnumOrderDirection orderDir, final String rejectOverride) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderFragment_.super.onOrderConfirmed(orderDir, rejectOverride);
                } catch (RuntimeException e) {
                    Log.e("CreateOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in one Bundle and attaches that Bundle to the fragment in build().
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * The declared return type is the base class, but the instance is CreateOrderFragment_, so
         * the wiring in this file still runs.
         */
        public CreateOrderFragment build() {
            CreateOrderFragment_ fragment_ = new CreateOrderFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public CreateOrderFragment_.FragmentBuilder_ editedOrder(OrdersListItem editedOrder) {
            // The key must match the one read in injectFragmentArguments_. OrdersListItem is
            // stored with putSerializable and cast back on read.
            args_.putSerializable("editedOrder", editedOrder);
            return this;
        }

        public CreateOrderFragment_.FragmentBuilder_ instrumentID(String instrumentID) {
            args_.putString("instrumentID", instrumentID);
            return this;
        }

    }
}
