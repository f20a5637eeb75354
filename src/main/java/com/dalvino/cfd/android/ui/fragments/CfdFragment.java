/*
 * Base fragment that sends UI actions to the hosting MainActivity and manages one popup slot,
 * R.id.fragment_container_popup. On tablets, create-order and other fragments are added into that
 * slot, followed by hidePopup(false); on phones, create-order starts a separate activity instead.
 * Closing a popup calls hidePopup(true), then removes the fragment.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.support.v4.app.Fragment;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.CFDActivity;
import com.dalvino.cfd.android.ui.CreateOrderActivity_;
import com.dalvino.cfd.android.ui.MainActivity;

public class CfdFragment extends Fragment {
    /**
     * Cached host, set lazily by getMainActivity; the cast assumes the host is a MainActivity.
     */
    private MainActivity activity;

    public MainActivity getMainActivity() {
        if (activity == null)
            activity = (MainActivity) getActivity();
        
        return activity;
    }

    /**
     * Casts the host to CFDActivity, so any other host fails here.
     */
    public boolean isTablet() {
        return ((CFDActivity) getActivity()).isTablet();
    }
    
    public void hidePopup() {
        getMainActivity().hidePopup(true);
    }

    protected void openChart(String instrumentID) {
        getMainActivity().openChart(instrumentID);
    }

    protected void openCreateOrder(String instrumentId) {
        if (isTablet()) {
            // Clears the slot first so the new popup does not stack over an earlier one.
            removeExistingPopup();

            CreateOrderFragment popupFragment = CreateOrderFragment_.builder()
                .editedOrder(null)
                .instrumentID(instrumentId)
                .build();

            getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_popup, popupFragment)
                .commit();

            getMainActivity().hidePopup(false);
        } else {
            CreateOrderActivity_.intent(getActivity()).instrumentID(instrumentId).start();
        }
    }

    public void removeExistingPopup() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container_popup);
        // Whatever occupies the slot is cast to CfdFragment, so only CfdFragments may be placed
        // there.
        if (fragment != null) {
            ((CfdFragment)fragment).closeFragment();
        }
    }

    public void closeFragment() {
        hidePopup();
        getActivity().getSupportFragmentManager().beginTransaction()
            .remove(this)
            .commit();
    }

    protected void openFragment(CfdFragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
            .add(R.id.fragment_container_popup, fragment)
            .commit();

        getMainActivity().hidePopup(false);
    }
}
