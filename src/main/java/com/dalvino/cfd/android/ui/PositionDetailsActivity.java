/*
 * Hosts a PositionDetailsFragment for the PositionsListItem passed in the launching Intent.
 * Selecting Home in the options menu finishes the activity, and an indeterminate window progress
 * indicator can be toggled from any thread.
 */
package com.dalvino.cfd.android.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.fragments.PositionDetailsFragment;
import com.dalvino.cfd.android.ui.fragments.PositionDetailsFragment_;
import com.dalvino.cfd.android.ui.positions.PositionsListItem;

@EActivity(R.layout.activity_position_details)
public class PositionDetailsActivity extends CFDActivity {

    /**
     * Filled from the Intent extra under this key. It is handed to the fragment only when the
     * fragment is first created.
     */
    @Extra("com.dalvino.cfd.android.ui.positions.positionslistitem")
    protected PositionsListItem    positionsListItem;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Enables the indeterminate progress spinner that setProgressBarVisible toggles.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        displayHomeAsUp();

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            final PositionDetailsFragment fragment = PositionDetailsFragment_.builder().positionsListItem(positionsListItem).build();
            getSupportFragmentManager().beginTransaction().add(R.id.position_details_fragment, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean handled;

        switch ( item.getItemId() )
        {
            case android.R.id.home:
                // Home closes this screen rather than opening a parent activity.
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @UiThread
    protected void setProgressBarVisible(final boolean visibility)
    {
        setProgressBarIndeterminateVisibility(visibility);
    }

}
