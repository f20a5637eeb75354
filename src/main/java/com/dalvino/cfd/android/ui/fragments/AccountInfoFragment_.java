/*
 * Concrete subclass that wires up AccountInfoFragment at runtime. It assigns the bean fields,
 * inflates and keeps the content view, binds the views and the close click, and then calls init.
 * The order follows the lifecycle: beans are set in onCreate before the parent's onCreate uses
 * mgService, and views are bound in onViewCreated once the content view exists. The two UI-thread
 * methods are overridden to post the parent's implementation through a Handler, so the views are
 * touched only on the handler's thread.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.refresh.impl.AccountInfoRefreshObservableImpl_;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.RespAccountInfoXml;

public final class AccountInfoFragment_ extends AccountInfoFragment {

    /**
     * Root view returned from onCreateView; this class's findViewById searches only inside it.
     */
    private View contentView_;

    /**
     * Bound to the looper of the thread that constructs the fragment; every posted UI update runs
     * on that thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans must be assigned before super.onCreate, which registers with mgService's request
        // observable.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // Each bean is obtained through its getInstance_ using the activity, which is already
        // attached by onCreate.
        mgService = com.dalvino.cfd.android.rest.MobileGateService_.getInstance_(getActivity());
        pingObservable = PingObservableImpl_.getInstance_(getActivity());
        dynData = DataDynamic_.getInstance_(getActivity());
        refreshAccountInfo = AccountInfoRefreshObservableImpl_.getInstance_(getActivity());
    }

    private void afterSetContentView_() {
        acctValValue = (android.widget.TextView) findViewById(R.id.acctValValue);
        freeCashValue = (android.widget.TextView) findViewById(R.id.freeCashValue);
        pnlValue = (android.widget.TextView) findViewById(R.id.pnlValue);
        currencyValue = (android.widget.TextView) findViewById(R.id.currencyValue);
        marginValue = (android.widget.TextView) findViewById(R.id.marginValue);
        accountInfoExit = findViewById(R.id.accountInfoExit);
        {
            // The click listener is attached only if the layout contains the close button.
            View view = findViewById(R.id.buttonCloseAccountInfo);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        closeAccountInfo();
                    }
                });
            }
        }
        {
            ((MobileGateService_) mgService).afterSetContentView_();
        }
        {
            ((PingObservableImpl_) pingObservable).afterSetContentView_();
        }
        {
            ((DataDynamic_) dynData).afterSetContentView_();
        }
        {
            ((AccountInfoRefreshObservableImpl_) refreshAccountInfo).afterSetContentView_();
        }
        // init runs last, once views and beans are ready, because it reads accountInfoExit and
        // registers for updates that fill the views.
        init();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the parent creates no view. attachToRoot is
        // false because the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_info, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, after onCreateView has stored contentView_, so that findViewById
        // can find them.
        afterSetContentView_();
    }

    public android.view.View findViewById(int id) {
        // Returns null until onCreateView has stored a root view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /** Fills the views with the given account information,
     * posted through the {@linkplain android.os.Handler}.
     */
    @Override
    public void fillAccountInfo(final RespAccountInfoXml accInfo) {
        // Posting defers the parent's work to the handler's thread, so a caller on a worker thread
        // never touches the views directly. The parent's activity check covers a fragment that has
        // been detached in the meantime.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runtime exceptions are logged instead of propagating, so one failed update
                    // does not crash the looper.
                    AccountInfoFragment_.super.fillAccountInfo(accInfo);
                } catch (RuntimeException e) {
                    Log.e("AccountInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * A static helper to build the AccountInfoFragment_ instance.
     */
    public static class FragmentBuilder_ {

        /**
         * Always empty; build attaches it as the fragment's arguments.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public AccountInfoFragment build() {
            AccountInfoFragment_ fragment_ = new AccountInfoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

    /** Set the ProgressBar to visible or invisible,
     * posted through the {@linkplain android.os.Handler}.
     */
    @Override
    public void setProgressBarVisible(final boolean visibility) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    AccountInfoFragment_.super.setProgressBarVisible(visibility);
                } catch (RuntimeException e) {
                    Log.e("AccountInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
