/*
 * Wraps CreateOrderActivity: before the base onCreate it reads two extras, an instrument id String
 * and an OrdersListItem under the "com.dalvino.cfd.android.oder" key, and fetches the
 * MobileGateService_ and DataStatic_ singletons. Once the create-order layout is set, both beans
 * are told and init() runs with extras, beans and views ready. setProgressBarVisible, notifyError
 * and both notifyInfo variants are moved onto the UI thread, so background work can call them
 * directly. IntentBuilder_ writes both extras under the keys injectExtras_ reads.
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
import com.dalvino.cfd.android.ui.orders.OrdersListItem;

/**
 * Adds extra and bean injection, the layout and UI-thread routing to CreateOrderActivity.
 */
public final class CreateOrderActivity_
    extends CreateOrderActivity
{

    /**
     * Created with the activity on the main thread; every Runnable posted to it runs on the UI
     * thread in the order posted.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which already passes instrumentID on in landscape.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Binds the beans and runs init() through afterSetContentView_.
        setContentView(R.layout.activity_createorder);
    }

    private void init_(Bundle savedInstanceState) {
        // Read before the beans and before super.onCreate, so instrumentID and editedOrder are set
        // when the base code first looks at them.
        injectExtras_();
        mgService = MobileGateService_.getInstance_(this);
        data = DataStatic_.getInstance_(this);
    }

    private void afterSetContentView_() {
        ((MobileGateService_) mgService).afterSetContentView_();
        ((DataStatic_) data).afterSetContentView_();
        // Runs last, after both beans are notified, and again on every later setContentView call.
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
     * A missing key leaves its field as it was, so a later setIntent without an order keeps the
     * previous one.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // No extras at all means neither field is touched.
        if (extras_!= null) {
            if (extras_.containsKey("com.dalvino.cfd.android.instrument.id")) {
                try {
                    instrumentID = extras_.getString("com.dalvino.cfd.android.instrument.id");
                } catch (ClassCastException e) {
                    Log.e("CreateOrderActivity_", "Could not cast extra to the expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("com.dalvino.cfd.android.oder")) {
                try {
                    // The explicit cast throws ClassCastException when the Serializable under this
                    // key is not an OrdersListItem; it is caught below and editedOrder keeps its
                    // value.
                    editedOrder = ((OrdersListItem) extras_.getSerializable("com.dalvino.cfd.android.oder"));
                } catch (ClassCastException e) {
                    Log.e("CreateOrderActivity_", "Could not cast extra to the expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * onNewIntent calls this, so the extras of the new Intent replace the injected ones.
     */
    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent must come first, otherwise injectExtras_ would read the old intent
        // through getIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    public void setProgressBarVisible(final boolean visibility) {
        // Returns at once; the visibility change happens later on the UI thread, and a
        // RuntimeException there is logged, not rethrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderActivity_.super.setProgressBarVisible(visibility);
                } catch (final RuntimeException e) {
                    Log.e("CreateOrderActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyError(final String msg) {
        // Posted like the progress bar call, so an error and an info message sent from one
        // background thread appear in the order they were called.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderActivity_.super.notifyError(msg);
                } catch (final RuntimeException e) {
                    Log.e("CreateOrderActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyInfo(final String msg) {
        // msg is captured in the Runnable and passed to the base notifyInfo on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderActivity_.super.notifyInfo(msg);
                } catch (final RuntimeException e) {
                    Log.e("CreateOrderActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyInfo(final String title, final String msg) {
        // Same routing for the titled variant; title and msg both travel in the Runnable.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    CreateOrderActivity_.super.notifyInfo(title, msg);
                } catch (final RuntimeException e) {
                    Log.e("CreateOrderActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
            intent_ = new Intent(context, CreateOrderActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags overwrites earlier flags, so two flags calls keep only the second value.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A non-Activity context gets a plain start; requestCode is then ignored.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

        /**
         * The keys must stay identical to the ones read in injectExtras_.
         */
        public CreateOrderActivity_.IntentBuilder_ instrumentID(String instrumentID) {
            intent_.putExtra("com.dalvino.cfd.android.instrument.id", instrumentID);
            return this;
        }

        public CreateOrderActivity_.IntentBuilder_ editedOrder(OrdersListItem editedOrder) {
            // Stored as a Serializable extra and read back with getSerializable and a cast in
            // injectExtras_.
            intent_.putExtra("com.dalvino.cfd.android.oder", editedOrder);
            return this;
        }

    }

}
