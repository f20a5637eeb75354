/*
 * Extends MoneyTransferActivity to wire its services, views and click handlers, and to move its
 * methods onto the right thread. onCreate sets mgService before the superclass runs, then loads
 * the layout. Every setContentView variant then binds the widgets, attaches the two button
 * listeners, finishes the service setup and calls init() last. Progress, notification and
 * account-value methods are posted to the main thread through one shared Handler, while
 * requestMoneyTransfer, requestITan and close run on BackgroundExecutor. Each relayed call catches
 * and logs RuntimeException, so failures never reach the caller.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.rest.MobileGateService_;

public final class MoneyTransferActivity_
    extends MoneyTransferActivity
{

    /**
     * Created while the activity is constructed, so it is tied to that thread's looper, which for
     * an activity is the main thread. Every UI-bound override below posts through it and returns
     * before the posted work runs.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mgService is already set when the superclass's onCreate
        // code, and any setContentView it triggers, use it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
    }

    private void init_(Bundle savedInstanceState) {
        mgService = MobileGateService_.getInstance_(this);
    }

    /**
     * Runs after each setContentView. init() is called last so it sees the bound widgets, the
     * listeners and a prepared mgService. A view id missing from the layout leaves its field null
     * and skips its listener.
     */
    private void afterSetContentView_() {
        editPassword = ((EditText) findViewById(R.id.editPassword));
        labelTradingPwd = ((TextView) findViewById(R.id.labelTradingPwd));
        btnRequestITan = ((Button) findViewById(R.id.btnRequestITanMoneyTransfer));
        labelAvailableAmountValue1 = ((TextView) findViewById(R.id.labelAvailableAmountValue1));
        btnPerform = ((Button) findViewById(R.id.btnPerform));
        editAmount = ((EditText) findViewById(R.id.editAmount));
        labelBalanceAmountValue1 = ((TextView) findViewById(R.id.labelBalanceAmountValue1));
        {
            View view = findViewById(R.id.btnPerform);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickPerform();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.btnRequestITanMoneyTransfer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onClickRequestITan();
                    }

                }
                );
            }
        }
        ((MobileGateService_) mgService).afterSetContentView_();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads share this order: the superclass installs the view first, so
        // findViewById in afterSetContentView_ can find the widgets.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the platform does not dispatch onBackPressed, so a first back key
        // press (repeat count 0) is routed to it here. The event still goes on to super.onKeyDown
        // afterwards.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Usage: MoneyTransferActivity_.intent(context).flags(...).start() builds and launches an
     * explicit Intent for this activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void stopLoginProgressBar() {
        // Posts twice: the outer runnable only queues the inner one, so the superclass call runs
        // behind any messages queued on the main thread between the two posts. The outer catch
        // only guards the post itself.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    handler_.post(new Runnable() {


                        @Override
                        public void run() {
                            try {
                                MoneyTransferActivity_.super.stopLoginProgressBar();
                            } catch (final RuntimeException e) {
                                Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                            }
                        }

                    }
                    );
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void setAccountValues() {
        // Callers on any thread return at once; the superclass method runs later on the main
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MoneyTransferActivity_.super.setAccountValues();
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyInfo(final String msg) {
        // msg is captured as a final for the runnable, and the message is shown after this call
        // returns, not during it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MoneyTransferActivity_.super.notifyInfo(msg);
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void startLoginProgressBar() {
        // Uses the same two-step posting as stopLoginProgressBar, so a start and a stop posted in
        // that order still run in that order. An updateLoginProgressBar posted right after this
        // call runs before the start, because its single post comes before the inner one.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    handler_.post(new Runnable() {


                        @Override
                        public void run() {
                            try {
                                MoneyTransferActivity_.super.startLoginProgressBar();
                            } catch (final RuntimeException e) {
                                Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                            }
                        }

                    }
                    );
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updateLoginProgressBar(final int progress) {
        // progress is captured as a final and applied on the main thread once the post runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    MoneyTransferActivity_.super.updateLoginProgressBar(progress);
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    MoneyTransferActivity_.super.notifyError(msg);
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void requestMoneyTransfer() {
        // Runs the superclass request on BackgroundExecutor's thread, off the main thread. This
        // call returns immediately, and any RuntimeException is logged, not rethrown.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MoneyTransferActivity_.super.requestMoneyTransfer();
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void close() {
        // Like requestMoneyTransfer, the superclass close runs on the background executor and this
        // call returns at once.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MoneyTransferActivity_.super.close();
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void requestITan() {
        // The superclass requestITan runs on the background executor; the click handler for
        // btnRequestITan reaches it through onClickRequestITan.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MoneyTransferActivity_.super.requestITan();
                } catch (final RuntimeException e) {
                    Log.e("MoneyTransferActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds one Intent that targets MoneyTransferActivity_ and the Context that will start it.
     * get() returns that same Intent, so changes made through it also affect later start() calls.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MoneyTransferActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set before, so two flags() calls keep only the second
            // value.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can receive a result. Any other Context falls back to a plain
            // start, and requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
