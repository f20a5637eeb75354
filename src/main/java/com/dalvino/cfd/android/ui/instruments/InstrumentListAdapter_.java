/*
 * Generated subclass that sets the adapter's context, quote data, quote refresher and a fresh
 * instrument finder, and moves updateInstrumentsMarketView onto the Handler's thread. Each
 * getInstance_ call builds a new adapter and so a new finder.
 */
package com.dalvino.cfd.android.ui.instruments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl_;

public final class InstrumentListAdapter_ extends InstrumentListAdapter {
    /**
     * A Handler made without a Looper binds to the thread that constructs the adapter, so posted
     * updates run on that thread; the fragment builds adapters on the main thread.
     */
    private Handler handler_ = new Handler();
    private Context context_;

    private InstrumentListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((DataDynamic_) dynData).afterSetContentView_();
            ((QuotesRefreshObservableImpl_) refreshQuotes).afterSetContentView_();
            ((InstrumentFinderImpl_) instrumentFinder).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        Activity activity_ = (Activity) context_;
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity context_ = (Activity) this.context_;
        }
        // The base class field is set before the beans, which are created from the same context.
        this.context = context_;
        dynData = DataDynamic_.getInstance_(context_);
        refreshQuotes = QuotesRefreshObservableImpl_.getInstance_(context_);
        // Every adapter gets its own finder, so the back row an adapter inserts stays in that
        // finder's tree.
        instrumentFinder = InstrumentFinderImpl_.getInstance_(context_);
    }

    public static InstrumentListAdapter_ getInstance_(Context context) {
        return new InstrumentListAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void updateInstrumentsMarketView() {
        // The observer callback only queues the work; the status update runs later on the
        // Handler's thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The qualified super call reaches the base body rather than this override,
                    // which would post again without end.
                    InstrumentListAdapter_.super.updateInstrumentsMarketView();
                } catch (RuntimeException e) {
                    // Runtime exceptions are logged and swallowed so a failing update does not
                    // crash the main thread.
                    Log.e("InstrumentListAdapter_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
