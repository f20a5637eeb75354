/*
 * Wraps ChartActivity: before the base onCreate it reads the instrument id extra and fetches the
 * MobileGateService_ and DataStatic_ singletons, and after the chart layout is set it tells both
 * beans and then calls init(), so init sees the extra, the beans and the views together. setIntent
 * re-reads the extra, notifyError is moved onto the UI thread, and IntentBuilder_ writes the extra
 * under the same key that injectExtras_ reads.
 */
package com.dalvino.cfd.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.rest.MobileGateService_;

/**
 * Adds extra and bean injection, the layout and UI-thread routing to ChartActivity.
 */
public final class ChartActivity_
    extends ChartActivity
{

    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Binds the beans and runs init() through afterSetContentView_.
        setContentView(R.layout.activity_chart);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras come first so instrumentID holds the caller's value before the base onCreate and
        // init run.
        injectExtras_();
        mgService = MobileGateService_.getInstance_(this);
        data = DataStatic_.getInstance_(this);
    }

    private void afterSetContentView_() {
        ((MobileGateService_) mgService).afterSetContentView_();
        ((DataStatic_) data).afterSetContentView_();
        // Called after both beans are notified; since every setContentView variant lands here,
        // init runs again on each new layout.
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * A missing key leaves the field as it was.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // An intent without extras leaves instrumentID unchanged.
        if (extras_!= null) {
            if (extras_.containsKey("com.dalvino.cfd.android.instrument.id")) {
                try {
                    instrumentID = extras_.getString("com.dalvino.cfd.android.instrument.id");
                } catch (ClassCastException e) {
                    Log.e("ChartActivity_", "Could not cast extra to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first so getIntent inside injectExtras_ returns the new intent; a
        // new intent without the key keeps the old instrumentID, so an id A stays when the new
        // intent carries none.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back-key forwarding for SDK levels below 5; onBackPressed runs at most once per
        // press.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void notifyError(final String msg) {
        // Callable from a background thread: msg is captured and the base notifyError runs on the
        // UI thread, with any RuntimeException logged instead of thrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    ChartActivity_.super.notifyError(msg);
                } catch (final RuntimeException e) {
                    Log.e("ChartActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ChartActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Falls back to a plain start for a non-Activity context, dropping requestCode.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * The key must stay identical to the one read in injectExtras_.
         */
        public ChartActivity_.IntentBuilder_ instrumentID(String instrumentID) {
            // Stored as a String extra; injectExtras_ reads it back with getString under the same
            // key.
            intent_.putExtra("com.dalvino.cfd.android.instrument.id", instrumentID);
            return this;
        }

    }

}
