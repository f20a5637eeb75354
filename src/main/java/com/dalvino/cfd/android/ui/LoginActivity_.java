/*
 * Lets the login screen's base logic ignore threads: login, loginXCom, logout and requestITan are
 * handed to BackgroundExecutor, while progress-bar, account-value, error and log-dialog calls are
 * posted to the handler's thread. The beans are filled in before the base onCreate runs. Every
 * time a layout is set, the view fields and click handlers are bound again, and then the base
 * init() runs. A caller of any wrapped method returns at once, and a RuntimeException inside is
 * logged under the tag LoginActivity_ and not passed on. IntentBuilder_ builds the Intent that
 * starts this activity.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.util.ConfigurationImpl_;

/**
 * Activity for the login screen. It injects the service and data singletons, binds views
 * and click handlers once a layout is set, and routes each overridden call to the UI thread or a
 * background thread before running the base behaviour.
 */
public final class LoginActivity_ extends LoginActivity {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity (the
     * main thread when the system creates it), so every runnable posted here runs on that thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The beans are set first, so if the base onCreate sets the layout, afterSetContentView_
        // and init() already see non-null services and data.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        mgService = MobileGateService_.getInstance_(this);
        configuration = ConfigurationImpl_.getInstance_(this);
        dataDyn = DataDynamic_.getInstance_(this);
        dataStatic = DataStatic_.getInstance_(this);
    }

    /**
     * Runs after every setContentView overload, so setting a second layout binds all fields again.
     * An id missing from that layout leaves its field null and its button without a handler.
     */
    private void afterSetContentView_() {
        radio4 = ((RadioButton) findViewById(R.id.radio4));
        editLoginPwd = ((EditText) findViewById(R.id.editLoginPwd));
        editLoginUser = ((EditText) findViewById(R.id.editLoginUsername));
        labelMoneyTransfer = ((TextView) findViewById(R.id.labelMoneyTransfer));
        radio0 = ((RadioButton) findViewById(R.id.radio0));
        radio2 = ((RadioButton) findViewById(R.id.radio2));
        moneyTransferBtn = ((Button) findViewById(R.id.btnMoneyTransfer));
        labelBalanceAmount = ((TextView) findViewById(R.id.labelBalanceAmount));
        btnXComLogin = ((Button) findViewById(R.id.btnLoginXComProceed));
        btnLoginDemo = ((Button) findViewById(R.id.btnLoginDemoProceed));
        btnRequestITan = ((Button) findViewById(R.id.btnRequestITan));
        radio1 = ((RadioButton) findViewById(R.id.radio1));
        radioGroup2 = ((RadioGroup) findViewById(R.id.radioGroup2));
        btnLogin = ((Button) findViewById(R.id.btnLoginProceed));
        textLoginUser = ((TextView) findViewById(R.id.labelLoginUsername));
        radio3 = ((RadioButton) findViewById(R.id.radio3));
        labelAvailableAmount = ((TextView) findViewById(R.id.labelAvailableAmount));
        labelMoneyTransferInfoLogin = ((TextView) findViewById(R.id.labelMoneyTransferInfoLogin));
        labelAvailableAmountValue = ((TextView) findViewById(R.id.labelAvailableAmountValue));
        labelBalanceAmountValue = ((TextView) findViewById(R.id.labelBalanceAmountValue));
        textLoginPwd = ((TextView) findViewById(R.id.labelLoginPwd));
        imageInformationLogin = ((ImageView) findViewById(R.id.imageInformationLogin));
        // One View variable is reused for each button; the null check skips ids absent from the
        // current layout instead of throwing.
        View view = findViewById(R.id.btnLoginDemoProceed);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClickDemoLogin();
                }

            }
            );
        }
        view = findViewById(R.id.btnRequestITan);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClickRequestITan();
                }

            }
            );
        }
        view = findViewById(R.id.btnLoginXComProceed);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClickLoginXCom();
                }

            }
            );
        }
        view = findViewById(R.id.btnLoginProceed);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClickLogin();
                }

            }
            );
        }
        view = findViewById(R.id.btnMoneyTransfer);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClickMoneyTransfer();
                }

            }
            );
        }
        ((MobileGateService_) mgService).afterSetContentView_();
        ((ConfigurationImpl_) configuration).afterSetContentView_();
        ((DataDynamic_) dataDyn).afterSetContentView_();
        ((DataStatic_) dataStatic).afterSetContentView_();
        // init() runs last, after the views and each bean's own after-layout step, so it may use
        // any of them.
        init();
    }

    /**
     * Each overload calls the base first, so the views exist before afterSetContentView_ looks
     * them up.
     */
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework never calls onBackPressed itself, so the first Back
        // press (repeat count 0) is routed to it here. Holding the key gives repeat counts above
        // 0, which are not routed. The event still goes on to the base onKeyDown.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Typical use: LoginActivity_.intent(ctx).flags(f).start().
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void updateLoginProgressBar(final int progress) {
        // The base call runs only after two passes through the handler's queue: the outer runnable
        // posts the inner one. So it also follows anything queued between the call and that inner
        // post. The caller returns at once, whatever its thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // This catch only covers the post itself; errors from the base method are caught
                // inside the inner runnable.
                try {
                    handler_.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                LoginActivity_.super.updateLoginProgressBar(progress);
                            } catch (final RuntimeException e) {
                                Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                            }
                        }

                    }
                    );
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void stopLoginProgressBar() {
        // Start, update and stop all post twice, so they keep their call order among themselves.
        // For example, start then stop gives outer A, outer B, then inner A, inner B.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    handler_.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                LoginActivity_.super.stopLoginProgressBar();
                            } catch (final RuntimeException e) {
                                Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                            }
                        }

                    }
                    );
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void setAccountValues() {
        // A single post runs one queue pass after the call, so this can overtake a progress-bar
        // change requested earlier, which needs two passes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    LoginActivity_.super.setAccountValues();
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void notifyError(final String msg) {
        // msg is captured as final for the runnable, so the base notifyError gets it on the
        // handler's thread even when called from a background login.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    LoginActivity_.super.notifyError(msg);
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void startLoginProgressBar() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    handler_.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                LoginActivity_.super.startLoginProgressBar();
                            } catch (final RuntimeException e) {
                                Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                            }
                        }

                    }
                    );
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void openSendLogFileConfirmDialog() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    LoginActivity_.super.openSendLogFileConfirmDialog();
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void requestITan() {
        // The base requestITan runs on a BackgroundExecutor thread. The caller gets no result and
        // no exception back.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    LoginActivity_.super.requestITan();
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void login(final boolean demo) {
        // demo is copied into the runnable; each call hands its own runnable to
        // BackgroundExecutor.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    LoginActivity_.super.login(demo);
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void logout() {
        // As with login, the base logout runs off the calling thread, and failures show up only in
        // the log.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    LoginActivity_.super.logout();
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loginXCom() {
        // Same background hand-off as login, for the base loginXCom.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    LoginActivity_.super.loginXCom();
                } catch (final RuntimeException e) {
                    Log.e("LoginActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Builds an explicit Intent for LoginActivity_, so this subclass and not the base
     * LoginActivity is the one started.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, LoginActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already set rather than adding to them; returns this for
         * chaining.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * Uses the context given to intent(). get() returns this same Intent, so extras added
         * through it are sent too.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Only an Activity can start another for a result. Any other Context falls back to a
            // plain start, the requestCode is dropped and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
