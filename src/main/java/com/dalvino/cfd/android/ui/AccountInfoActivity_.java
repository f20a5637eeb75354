/*
 * Wraps AccountInfoActivity: the MobileGateService_ singleton is put into mgService before the
 * base onCreate runs, then the account-info layout is set, and every setContentView variant tells
 * the service that a content view is in place. It also inflates the options menu, forwards the
 * back key by hand on SDK levels below 5, moves setProgressBarVisible onto the UI thread and
 * offers IntentBuilder_ to start the screen.
 */
package com.dalvino.cfd.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.rest.MobileGateService_;

/**
 * Adds bean injection, the layout, the options menu and UI-thread routing to AccountInfoActivity.
 */
public final class AccountInfoActivity_
    extends AccountInfoActivity
{

    /**
     * Built together with the activity on the main thread, so each Runnable posted here runs on
     * the UI thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mgService is already set if the base onCreate uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
    }

    private void init_(Bundle savedInstanceState) {
        mgService = MobileGateService_.getInstance_(this);
    }

    private void afterSetContentView_() {
        ((MobileGateService_) mgService).afterSetContentView_();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key does not reach onBackPressed, so the first press (repeat count
        // 0) is forwarded by hand; the key still goes on to super.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Items go in before super, whose return value decides whether the menu is shown.
        menuInflater.inflate(R.menu.general_options_menu_accountinfo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setProgressBarVisible(final boolean visibility) {
        // Returns at once from any thread; the base method runs later on the UI thread, and a
        // RuntimeException from it is only logged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AccountInfoActivity_.super.setProgressBarVisible(visibility);
                } catch (final RuntimeException e) {
                    Log.e("AccountInfoActivity_", "A runtime exception was thrown while executing code in a runnable", e);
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
            intent_ = new Intent(context, AccountInfoActivity_.class);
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
            // A non-Activity context cannot receive a result, so the intent is started plainly and
            // requestCode is dropped.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
