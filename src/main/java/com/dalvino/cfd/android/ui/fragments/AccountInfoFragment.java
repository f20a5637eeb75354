/*
 * Displays the account value, free cash, profit and loss, margin and currency, and keeps them
 * current while the fragment is visible. It listens to two sources. Updates from the account info
 * refresh observable make it read the latest response from the dynamic data holder and fill the
 * views. Start and finish events from the gate service's request observable drive the activity's
 * progress indicator. Refresh and ping polling run only between onResume and onPause, and both
 * observer registrations are dropped in onDestroy.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.refresh.RefreshObserver;
import com.dalvino.cfd.android.refresh.impl.AccountInfoRefreshObservableImpl;
import com.dalvino.cfd.android.refresh.impl.PingObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateRequestObserver;
import com.dalvino.cfd.android.rest.MobileGateService;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.RespAccountInfoXml;

/** Shows the current account information
 *
 * */
@EFragment(R.layout.fragment_account_info)
public class AccountInfoFragment extends CfdFragment implements RefreshObserver, MobileGateRequestObserver {

    @Bean protected PingObservableImpl pingObservable;
    @Bean protected AccountInfoRefreshObservableImpl refreshAccountInfo;
    @Bean protected DataDynamic dynData;
    @Bean protected MobileGateService mgService;
    @ViewById(R.id.acctValValue) protected TextView acctValValue;
    @ViewById(R.id.freeCashValue) protected TextView freeCashValue;
    @ViewById(R.id.pnlValue) protected TextView pnlValue;
    @ViewById(R.id.currencyValue) protected TextView currencyValue;
    @ViewById(R.id.marginValue) protected TextView marginValue;
    @ViewById(R.id.accountInfoExit) protected View accountInfoExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any views exist; this works because request events only
        // reach setProgressBarVisible, which touches the activity rather than this fragment's
        // views.
        mgService.getRequestObservable().addObserver(this);
    }

    @AfterViews
    protected void init() {
        // The exit control is made visible only on tablets; elsewhere it keeps the visibility set
        // in the layout.
        if(isTablet()) {
            accountInfoExit.setVisibility(View.VISIBLE);
        }
        // Registered only once the views are bound, because each update writes into those views.
        refreshAccountInfo.addObserver(this);
    }

    @Click(R.id.buttonCloseAccountInfo)
    protected void closeAccountInfo(){
        closeFragment();
    }

    @UiThread
    protected void fillAccountInfo(RespAccountInfoXml accInfo){
        // Skips updates that arrive after the fragment has lost its activity, since getResources
        // needs one, and ignores a missing response.
        if (getActivity()!=null && accInfo!=null) {

            this.currencyValue.setText(Utils.toSafeFrontendView(accInfo.getCcy()));
            // All amounts are formatted with two decimal places.
            this.pnlValue.setText(Utils.formatPrice(accInfo.getTotPnL(), 2, getResources()));
            this.acctValValue.setText(Utils.formatPrice(accInfo.getAcctVal(), 2, getResources()));
            this.freeCashValue.setText(Utils.formatPrice(accInfo.getFreeCash(), 2, getResources()));
            this.marginValue.setText(Utils.formatPrice(accInfo.getTotMargin(), 2, getResources()));

            // Only profit and loss is colored: the negative price color when isNegative holds,
            // otherwise the positive one.
            if (Utils.isNegative(accInfo.getTotPnL())) {
                pnlValue.setTextColor(getResources().getColor(R.color.priceNegative));
            } else {
                pnlValue.setTextColor(getResources().getColor(R.color.pricePositive));
            }
        }
    }

    @Override
    public void onDataUpdated() {
        fillAccountInfo(dynData.getRespAccountInfo());
    }

    @Override
    public void onRequestStarted() {
        setProgressBarVisible(true);
    }

    @Override
    public void onRequestFinished(int pendingRequestCount) {
        // Stays visible while requests are still pending: a count of 2 keeps the indicator on, and
        // 0 hides it.
        setProgressBarVisible(pendingRequestCount > 0);
    }

    @UiThread
    protected void setProgressBarVisible(boolean visibility) {
        // The posted call may run after the fragment was detached.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(visibility);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling runs only while the fragment is resumed; onPause switches both off again before
        // calling super.
        this.refreshAccountInfo.goOn(true);
        this.pingObservable.goOn(true);
    }

    @Override
    public void onPause() {
        this.refreshAccountInfo.goOn(false);
        this.pingObservable.goOn(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters from both observables so they stop calling into a destroyed fragment.
        this.refreshAccountInfo.removeObserver(this);
        this.mgService.getRequestObservable().removeObserver(this);

        super.onDestroy();
    }
}
