/*
 * Shows an ImpressumFragment below an action bar with Up enabled, and closes on any menu
 * selection.
 */
package com.dalvino.cfd.android.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.googlecode.androidannotations.annotations.EActivity;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.fragments.ImpressumFragment;
import com.dalvino.cfd.android.ui.fragments.ImpressumFragment_;

@EActivity(R.layout.activity_impressum)
public class ImpressumActivity extends CFDActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        displayHomeAsUp();
        super.onCreate(savedInstanceState);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            ImpressumFragment fragment = ImpressumFragment_.builder().build();
            getSupportFragmentManager().beginTransaction().add(R.id.impressum_fragment, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just Up, finishes the screen and is reported as handled.
        finish();
        return true;
    }
}
