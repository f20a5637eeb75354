/*
 * Base for the app's activities, giving each one shared setup and teardown. On creation it
 * installs a layout inflater factory that builds list menu item views by reflection and paints
 * them white. It also records whether the device is a tablet and registers a receiver that
 * finishes the activity on a logout broadcast. On every resume it hands itself to
 * NotificationDialogManager and to the injected service, and on destroy it unregisters the
 * receiver and closes the notification dialog. It also sets the action bar icon from the stored
 * default broker and reacts to the dismissal of CustomAlertDialogs.
 */
package com.dalvino.cfd.android.ui;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.ui.dialogs.CustomAlertDialog;
import com.dalvino.cfd.android.util.EnumBU;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.util.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@EActivity
public abstract class CFDActivity extends FragmentActivity implements DialogInterface.OnDismissListener {

    @Bean
    protected MobileGateService mgService;
    /**
     * Set once in onCreate from the resources and read through isTablet().
     */
    private boolean isTablet = false;

    /**
     * These fields are static, so the class and constructor found by reflection are looked up once
     * and shared by every activity built on this base.
     */
    private static Class iconMenuItemViewClass = null;
    private static Constructor iconMenuItemViewConstructor = null;

    private static final Class[] STANDARD_INFLATER_CONSTRUCTOR_SIGNATURE = new Class[] {
            Context.class, AttributeSet.class};

    private LogoutReceiver logoutReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory is installed before super.onCreate so that it is present for inflation
        // during creation. A LayoutInflater accepts setFactory only once and throws if a factory
        // is already set.
        addOptionsMenuHackerInflaterFactory();
        super.onCreate(savedInstanceState);

        isTablet = Utils.isTablet(getResources());

        this.logoutReceiver = new LogoutReceiver();
        // The receiver stays registered from here until onDestroy. A logout broadcast therefore
        // reaches every activity of this kind that is still alive, including those in the
        // background.
        this.registerReceiver(logoutReceiver, new IntentFilter("com.dalvino.cfd.android.LOGOUT_ACTION"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the manager always points at the activity now in front
        // before it is asked to make sure its dialog is showing.
        NotificationDialogManager.updateCurrentActivity(this);
        NotificationDialogManager.doAssureDialogIsShowing();

        mgService.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (logoutReceiver != null) {
            this.unregisterReceiver(logoutReceiver);
        }

        // Closes the manager's dialog before this activity goes away.
        NotificationDialogManager.doAssureDialogIsClosed();

        super.onDestroy();
    }

    protected void displayHomeAsUp() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The icon is set right after Up is enabled, so every screen that calls displayHomeAsUp
        // also gets the broker icon.
        setIcon();
    }

    protected void setIcon() {
        // When getBU gives null, the action bar keeps its current icon. A broker value without a
        // case here also leaves the icon unchanged.
        EnumBU bu = getBU();
        if (bu != null) {
            ActionBar actionBar = getActionBar();
            switch (bu) {
                case FLATEX_DE:
                    actionBar.setIcon(R.drawable.icons_icon_flatex);
                    break;
                case FLATEX_AT:
                    actionBar.setIcon(R.drawable.icons_icon_flatex_at);
                    break;
                case VITRADE:
                    actionBar.setIcon(R.drawable.icons_icon_vitrade);
                    break;
            }
        }
    }

    private EnumBU getBU() {
        EnumBU enumBU = null;
        try {
            // valueOf throws IllegalArgumentException when the stored text names no constant. The
            // catch turns that into null, which setIcon treats as no broker.
            enumBU = EnumBU.valueOf(getSharedPreferences("cfdmtpref", Context.MODE_PRIVATE).getString("defaultBroker", ""));
        } catch (IllegalArgumentException e1) {
            enumBU = null;
        }
        return enumBU;
    }


    // Creates list menu item views through reflection and gives them a white background
    protected void addOptionsMenuHackerInflaterFactory() {
        LayoutInflater infl = getLayoutInflater();
        infl.setFactory(new LayoutInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Returning null from a factory tells the inflater to create the view in its usual
                // way. Every failure path below therefore falls back to the platform's own menu
                // item view.
                View v = null;

                // Only this one view name is intercepted; every other tag goes through default
                // inflation.
                if (name.equalsIgnoreCase( "com.android.internal.view.menu.ListMenuItemView")) {
                    if ( iconMenuItemViewClass == null) {
                        try {
                            // The class is loaded through the activity's class loader on first
                            // use, then reused from the static cache.
                            iconMenuItemViewClass = getClassLoader().loadClass(name);
                        } catch (ClassNotFoundException e) {
                            //Could not load the class
                            return v;
                        }
                    }

                    if (iconMenuItemViewClass != null) {
                        if ( iconMenuItemViewConstructor == null) {
                            try {
                                // Looks up the public constructor with the same (Context,
                                // AttributeSet) signature that the inflater itself calls.
                                iconMenuItemViewConstructor =
                                        iconMenuItemViewClass.getConstructor(STANDARD_INFLATER_CONSTRUCTOR_SIGNATURE);
                            } catch (SecurityException e) {

                                //Nor could we access the constructor with the standard
                                // (Context, AttributeSet) signature.
                                return v;
                            } catch (NoSuchMethodException e) {
                                return v;
                            }
                        }

                        if (iconMenuItemViewConstructor != null) {
                            try {
                                v = (View)iconMenuItemViewConstructor.newInstance( new Object[] { context, attrs });
                            } catch (IllegalArgumentException e) {
                                return v;
                            } catch (InstantiationException e) {
                                return v;
                            } catch (IllegalAccessException e) {
                                return v;
                            } catch (InvocationTargetException e) {
                                return v;
                            }

                            if (v != null) {
                                final View compatView = v;
                                // Setting the background is deferred to a later pass of the main
                                // loop. The color is then applied after the inflater and the menu
                                // have finished with the view.
                                new Handler().post( new Runnable() {
                                    @Override
                                    public void run() {
                                        compatView.setBackgroundColor(Color.WHITE);
                                    }
                                });
                            }
                        } else {
                            //Could not get the <init> constructor with (Context, AttributeSet)
                            return v;
                        }
                    } else {
                        //Could not load the class
                        return v;
                    }
                }
                return v;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dialog that reports its dismissal here is expected to be a CustomAlertDialog. Its
        // dismiss action decides whether to finish this activity or open the login screen through
        // the service; any other action does nothing.
        switch (((CustomAlertDialog)dialog).getDismissAction()) {
            case CLOSE_ACTIVITY:
                finish();
                break;
            case SHOW_LOGIN:
                mgService.showLoginActivity();
                break;
        }
    }

    public boolean isTablet() {
        return isTablet;
    }

    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every activity of this base registers the same receiver, so one logout broadcast
            // finishes all of them that are still alive.
            finish();
        }
    }

    public void hideSoftKeyboard() {
        // Does nothing when no view has focus, since the window token is taken from the focused
        // view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


}
