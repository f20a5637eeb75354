/*
 * Shows a web page in a WebView, chosen by the configured authentication server setting: the
 * flatex URL when lookup yields XCOM, the B2C URL otherwise. On tablets an exit button closes the
 * fragment, and any options menu item finishes the whole activity.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.Configuration;
import com.dalvino.cfd.android.util.ConfigurationImpl;
import com.dalvino.cfd.android.util.EnumLoginType;

@EFragment(R.layout.fragment_impressum)
public class ImpressumFragment
    extends CfdFragment {

    @Bean(ConfigurationImpl.class)
    protected Configuration configuration;
    @ViewById(R.id.impressumExit)
    protected View impressumExit;
    @ViewById
    protected WebView webView1;

    @AfterViews
    protected void init() {
        // On phones the button keeps the visibility defined in the layout.
        if (isTablet()) {
            impressumExit.setVisibility(View.VISIBLE);
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        this.webView1.setWebViewClient(new WebViewClient());

        String url;
        // Retrieve config and load impressum page depending on login type
        EnumLoginType loginType = EnumLoginType.lookup(this.configuration.getUseAuthenticationServer());
        // Calling equals on the constant means a null lookup result falls through to the B2C URL.
        if (EnumLoginType.XCOM.equals(loginType)) {
            url = this.configuration.getImpressumUrlFlatex();
        }
        else {
            url = this.configuration.getImpressumUrlB2C();
        }
        // Together these two settings zoom the page out to fit the screen width.
        webView1.getSettings().setLoadWithOverviewMode(true);
        webView1.getSettings().setUseWideViewPort(true);
        this.webView1.loadUrl(url);
    }

    @Click(R.id.impressumExit)
    protected void closeImpressum() {
        closeFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including home/up, ends the activity and reports the event as handled.
        getActivity().finish();
        return true;
    }
}
