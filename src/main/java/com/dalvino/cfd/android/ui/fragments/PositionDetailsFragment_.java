/*
 * Subclass that carries out the wiring the annotations on PositionDetailsFragment describe. It
 * reads the fragment argument and looks up the bean instances before the base onCreate, inflates
 * the layout, and once the view exists binds every view field and click handler and then calls
 * init. UI-thread methods are posted through a Handler and deleteOrder is handed to
 * BackgroundExecutor; each wrapper logs a RuntimeException instead of throwing it. Instances are
 * built through FragmentBuilder_, which stores the position under the key that
 * injectFragmentArguments_ reads.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.refresh.impl.OpenPositionRefreshObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.positions.PositionsListItem;
import com.dalvino.cfd.android.ui.positions.fifo.FifoListAdapter_;

public final class PositionDetailsFragment_
    extends PositionDetailsFragment
{

    /**
     * A no-argument Handler posts to the looper of the thread that constructs the fragment; the
     * posted notify and progress work runs there.
     */
    private Handler handler_ = new Handler();
    private View contentView_;

    /**
     * Order matters: arguments and beans must be set before super.onCreate, which calls
     * mgService.getRequestObservable() and registers this fragment.
     */
    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        dynData = DataDynamic_.getInstance_(getActivity());
        mgService = MobileGateService_.getInstance_(getActivity());
        data = DataStatic_.getInstance_(getActivity());
        openPositionRefreshObservable = OpenPositionRefreshObservableImpl_.getInstance_(getActivity());
        pingObservable = PingObservableImpl_.getInstance_(getActivity());
        fifoListAdapter = FifoListAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are looked up first, click listeners are attached next, then the beans finish their
     * own setup, and init runs last so it sees bound views, the adapter and positionsListItem.
     */
    private void afterSetContentView_() {
        impressumExit = findViewById(R.id.impressumExit);
        positionTrailingDistanceValueLabel = ((TextView) findViewById(R.id.trailingDistanceValue));
        instrumentValueLabel = ((TextView) findViewById(R.id.instrumentValue));
        dateValueLabel = ((TextView) findViewById(R.id.dateValue));
        fifoList = ((ListView) findViewById(R.id.fifoList));
        plValueView = ((TextView) findViewById(R.id.plValue));
        marketPriceValueLabel = ((TextView) findViewById(R.id.marketPriceValue));
        positionStopPriceValueLabel = ((TextView) findViewById(R.id.stopPriceValue));
        positionStopLossLabel = ((TextView) findViewById(R.id.positionStopLossLabel));
        positionLimitPriceLabel = ((TextView) findViewById(R.id.positionLimitPriceLabel));
        tradePriceValueView = ((TextView) findViewById(R.id.tradePriceValue));
        deleteTakeProfitBtn = ((Button) findViewById(R.id.deleteTakeProfitBtn));
        positionStopPriceLabel = ((TextView) findViewById(R.id.positionStopPriceLabel));
        positionLimitPriceValueLabel = ((TextView) findViewById(R.id.limitPriceValue));
        positionTakeProfitLabel = ((TextView) findViewById(R.id.positionTakeProfitLabel));
        positionTrailingDistanceLabel = ((TextView) findViewById(R.id.positionTrailingDistanceLabel));
        positionDeleteStopLossBtn = ((Button) findViewById(R.id.deleteStopLossBtn));
        sizeValueLabel = ((TextView) findViewById(R.id.sizeValue));
        {
            View view_ = findViewById(R.id.deleteTakeProfitBtn);
            // A view missing from the layout skips its listener instead of failing.
            if (view_!= null) {
                view_.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PositionDetailsFragment_.this.onClickDeleteTakeProfit();
                    }

                }
                );
            }
        }
        {
            View view_ = findViewById(R.id.buttonCloseImpressum);
            if (view_!= null) {
                view_.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PositionDetailsFragment_.this.closeImpressum();
                    }

                }
                );
            }
        }
        {
            View view_ = findViewById(R.id.deleteStopLossBtn);
            if (view_!= null) {
                view_.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PositionDetailsFragment_.this.onClickDeleteStopLoss();
                    }

                }
                );
            }
        }
        ((DataDynamic_) dynData).afterSetContentView_();
        ((MobileGateService_) mgService).afterSetContentView_();
        ((DataStatic_) data).afterSetContentView_();
        ((FifoListAdapter_) fifoListAdapter).afterSetContentView_();
        ((OpenPositionRefreshObservableImpl_) openPositionRefreshObservable).afterSetContentView_();
        ((PingObservableImpl_) pingObservable).afterSetContentView_();
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the base class's view when it returns one, otherwise inflates
        // fragment_position_details without attaching it; contentView_ then backs findViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_position_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because the content view only exists after onCreateView.
        afterSetContentView_();
    }

    /**
     * Returns null until onCreateView has stored a content view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static PositionDetailsFragment_.FragmentBuilder_ builder() {
        return new PositionDetailsFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The key must match the one FragmentBuilder_.positionsListItem writes; a value of
            // another type is logged and the field keeps its previous value.
            if (args_.containsKey("positionsListItem")) {
                try {
                    positionsListItem = ((PositionsListItem) args_.getSerializable("positionsListItem"));
                } catch (ClassCastException e) {
                    Log.e("PositionDetailsFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setProgressBarVisible(final boolean visibility) {
        // Posted even when already on the UI thread, so the change runs on a later pass of the
        // looper; a RuntimeException inside is logged, not rethrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionDetailsFragment_.super.setProgressBarVisible(visibility);
                } catch (RuntimeException e) {
                    Log.e("PositionDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyError(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionDetailsFragment_.super.notifyError(msg);
                } catch (RuntimeException e) {
                    Log.e("PositionDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    PositionDetailsFragment_.super.notifyInfo(msg);
                } catch (RuntimeException e) {
                    Log.e("PositionDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void deleteOrder(final long orderID) {
        // The cancel request and response handling in super.deleteOrder run on
        // BackgroundExecutor's thread, so the service call stays off the UI thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionDetailsFragment_.super.deleteOrder(orderID);
                } catch (RuntimeException e) {
                    Log.e("PositionDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in one Bundle; build attaches it to a new instance, and if
     * positionsListItem was never set the argument is absent and the field stays null.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public PositionDetailsFragment build() {
            PositionDetailsFragment_ fragment_ = new PositionDetailsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public PositionDetailsFragment_.FragmentBuilder_ positionsListItem(PositionsListItem positionsListItem) {
            // Stored as Serializable, matching the getSerializable read in
            // injectFragmentArguments_.
            args_.putSerializable("positionsListItem", positionsListItem);
            return this;
        }

    }

}
