/*
 * Wires the chart fragment in two phases. onCreate reads the instrumentID argument and obtains the
 * static data, ping observable and gate service beans before the base onCreate. onCreateView keeps
 * the base view or inflates fragment_chart, and onViewCreated then binds the chart views, attaches
 * the five period button listeners, runs each bean's hook and calls init(). findViewById searches
 * only that stored view, so binding works only after onCreateView. Four UI methods are re-posted
 * to the handler's thread, and refreshPriceHistory runs on a background executor.
 */
package com.dalvino.cfd.android.ui.chart;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.xml.request.datagenrefresh.EnumPriceHistoryPeriod;

/**
 * Subclass of ChartFragment that injects its fields and views, wires the period buttons, and
 * moves selected callbacks onto another thread.
 */
public final class ChartFragment_
    extends ChartFragment
{

    /**
     * Set by onCreateView and never cleared here; findViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper;
     * setPeriodButtonsEnabled, setProgressBarVisible, notifyError and showToastInfo post their
     * work to it.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // getActivity() serves as the context, so init_ relies on onCreate being called only after
        // the fragment is attached.
        data = DataStatic_.getInstance_(getActivity());
        pingObservable = PingObservableImpl_.getInstance_(getActivity());
        mgService = MobileGateService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields must be filled before super.onCreate, which may already read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Views first, then the period button listeners, then the beans' hooks; init() runs last.
     */
    private void afterSetContentView_() {
        // A missing id leaves its field null, and an id that names a view of another type makes
        // the cast throw ClassCastException.
        chartProgressBar = findViewById(R.id.chartProgressBar);
        chartTitle = ((TextView) findViewById(R.id.textViewChartTitle));
        chartTitleLayout = findViewById(R.id.chart_panel_title);
        chartPanel = ((ChartPanel) findViewById(R.id.chart_panel));
        buttonContainer = ((ViewGroup) findViewById(R.id.buttonContainer));
        {
            // An id missing from the layout leaves that listener unset and raises no error.
            View view = findViewById(R.id.period_btn_1day);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Each period button calls its own base handler directly on the UI thread
                        // that delivers the click.
                        ChartFragment_.this.onPeriodButtonClick1Day();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.period_btn_1month);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChartFragment_.this.onPeriodButtonClick1Month();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.period_btn_6month);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChartFragment_.this.onPeriodButtonClick6Month();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.period_btn_1year);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChartFragment_.this.onPeriodButtonClick1Year();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.period_btn_3years);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChartFragment_.this.onPeriodButtonClick3Years();
                    }

                }
                );
            }
        }
        ((DataStatic_) data).afterSetContentView_();
        ((PingObservableImpl_) pingObservable).afterSetContentView_();
        ((MobileGateService_) mgService).afterSetContentView_();
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class wins; fragment_chart is inflated only as a fallback,
        // with attachToRoot false because the framework adds the returned view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until here because findViewById needs contentView_, which onCreateView has
        // just stored.
        afterSetContentView_();
    }

    /**
     * Returns null before onCreateView or when the id is absent, so every caller checks for null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * FragmentBuilder_'s constructor is private, so this is the only way to get one.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Keys must match those written by FragmentBuilder_. A missing key or a value of the wrong
     * type leaves the field at its default.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("instrumentID")) {
                try {
                    instrumentID = args_.getString("instrumentID");
                } catch (ClassCastException e) {
                    Log.e("ChartFragment_", "Could not cast argument to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setPeriodButtonsEnabled(final boolean enabled) {
        // Returns immediately; the buttons change later on the handler's thread, and a
        // RuntimeException there is only logged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ChartFragment_.super.setPeriodButtonsEnabled(enabled);
                } catch (RuntimeException e) {
                    Log.e("ChartFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void setProgressBarVisible(final boolean visibility) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ChartFragment_.super.setProgressBarVisible(visibility);
                } catch (RuntimeException e) {
                    Log.e("ChartFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyError(final String msg) {
        // msg is captured by the runnable and shown later; the caller cannot learn whether showing
        // it failed.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ChartFragment_.super.notifyError(msg);
                } catch (RuntimeException e) {
                    Log.e("ChartFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showToastInfo(final String msg) {
        // Deferred like notifyError: the toast appears only once the handler's thread runs the
        // posted runnable.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ChartFragment_.super.showToastInfo(msg);
                } catch (RuntimeException e) {
                    Log.e("ChartFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void refreshPriceHistory(final EnumPriceHistoryPeriod period) {
        // Runs on a background executor and returns at once; failures are only logged.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    ChartFragment_.super.refreshPriceHistory(period);
                } catch (RuntimeException e) {
                    Log.e("ChartFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        /**
         * The setter methods fill this bundle, and build() hands it to the fragment as its
         * arguments.
         */
        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public ChartFragment build() {
            // Always instantiates the generated subclass, so argument and bean injection take
            // place even though the return type is ChartFragment.
            ChartFragment_ fragment_ = new ChartFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public ChartFragment_.FragmentBuilder_ instrumentID(String instrumentID) {
            // The key must stay identical to the one read in injectFragmentArguments_.
            args_.putString("instrumentID", instrumentID);
            return this;
        }

    }
}
