/*
 * Shows account information in an AccountInfoFragment, with an Up button and its own options menu.
 * On a first start it adds the fragment to its container. Up finishes the screen, exit logs out,
 * and any item not listed goes to the base handling.
 */
package com.dalvino.cfd.android.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.fragments.AccountInfoFragment;
import com.dalvino.cfd.android.ui.fragments.AccountInfoFragment_;
import com.dalvino.cfd.android.util.Utils;

@EActivity(R.layout.activity_account_info)
@OptionsMenu(R.menu.general_options_menu_accountinfo)
public class AccountInfoActivity extends CFDActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before the content view exists. Here the layout from
        // @EActivity is set by the generated subclass after this method returns.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        displayHomeAsUp();

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            AccountInfoFragment fragment = AccountInfoFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().add(R.id.account_info_fragment, fragment).commit();
        }
    }

    @UiThread
    protected void setProgressBarVisible(boolean visibility) {
        setProgressBarIndeterminateVisibility(visibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_exit:
                Utils.logout(this);
                break;

            // The account info item is reported as not handled. Nothing is done for it on this
            // screen, and normal menu processing continues.
            case R.id.menu_accountinfo:
                handled = false;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


}
