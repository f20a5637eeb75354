/*
 * Entry activity: it applies PRNGFixes before any other work, then hands straight on to the login
 * screen through Utils.
 */
package com.dalvino.cfd.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalvino.cfd.android.util.PRNGFixes;
import com.dalvino.cfd.android.util.Utils;

public class StartActivity extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PRNGFixes.apply();

        Utils.startLoginActivity(StartActivity.this);
    }
}
