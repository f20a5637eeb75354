/*
 * Bottom bar that shows the current date and the app version, hosts a progress bar, opens the
 * imprint and account info popups, confirms exit, and drives the four navigation buttons. Clicking
 * an unselected button marks it selected and asks the main activity to switch to that view;
 * clicking a selected one does nothing. In landscape the buttons work as two pairs, Watchlist with
 * Instruments and Positions with Orders, and only the clicked button's partner is deselected. In
 * portrait every button is deselected first, so exactly one stays selected.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.components.NavigationButton;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** BottomBarFragment represents the bottom bar of the application
 * with date, version and navigation buttons
 * */
@EFragment(R.layout.fragment_bottom_bar)
public class BottomBarFragment extends CfdFragment {

    @ViewById(R.id.date)
    protected TextView date;

    @ViewById(R.id.version)
    protected TextView version;

    @ViewById(R.id.buttonWatchlist)
    protected NavigationButton watchlistButton;

    @ViewById(R.id.buttonInstruments)
    protected NavigationButton instrumentsButton;

    @ViewById(R.id.buttonPositions)
    protected NavigationButton positionsButton;

    @ViewById(R.id.buttonOrders)
    protected NavigationButton ordersButton;

    @ViewById(R.id.progressBarBottom)
    protected ProgressBar progressBar;

    /**
     * Filled in init with all four navigation buttons; disableNavigationButtons walks it in
     * portrait.
     */
    private List<NavigationButton> buttonList;

    @AfterViews
    protected void init(){
        this.progressBar.setVisibility(View.INVISIBLE);
        // The date is formatted with DATE_FORMAT_TABLET in the German locale and set only here, at
        // view setup; nothing in this class refreshes it later.
        SimpleDateFormat sdf = new SimpleDateFormat(Utils.DATE_FORMAT_TABLET, Locale.GERMANY);
        this.date.setText(sdf.format(new Date()));
        this.version.setText(Utils.getVersion(getActivity()));
        // buttonList is built here, so the portrait click handlers depend on init having run.
        buttonList = new ArrayList<>();
        buttonList.add(this.watchlistButton);
        buttonList.add(this.instrumentsButton);
        buttonList.add(this.positionsButton);
        buttonList.add(this.ordersButton);
    }

    /**
     * Sets the progress bar visibility
     * @param visibility - should be set to visible
     */
    @UiThread
    public void setProgressBarVisible(boolean visibility) {
        // INVISIBLE keeps the bar's space in the layout, so hiding it does not shift the
        // neighboring views.
        if (visibility) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Click(R.id.buttonImpressum)
    void onClickImpressumButton() {
        // Clears any existing popup first, then opens an imprint fragment built with empty
        // arguments.
        removeExistingPopup();
        ImpressumFragment fragment = ImpressumFragment_.builder().build();
        openFragment(fragment);
    }

    @Click(R.id.buttonAccountInfo)
    void onClickAccountInfoButton() {
        removeExistingPopup();
        AccountInfoFragment fragment = AccountInfoFragment_.builder().build();
        openFragment(fragment);
    }

    @Click(R.id.buttonExit)
    void onClickExitButton(){
        // Both button texts are passed as string resource ids.
        final CustomConfirmationDialog customDialog = new CustomConfirmationDialog(getActivity(),
                getActivity().getResources().getString(R.string.title_activity_main),
                getActivity().getResources().getString(R.string.confirm_dialog_exit),
                R.string.button_OK,
                R.string.button_cancel);

        // Replaces the dialog's default dismiss-only handler, so this listener must dismiss the
        // dialog itself in both branches.
        customDialog.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == customDialog.yesButton) {
                    customDialog.dismiss();
                    // The dialog is dismissed before logout runs against the activity.
                    Utils.logout(getActivity());
                }

                if (v == customDialog.noButton) {
                    customDialog.dismiss();
                }
            }
        });
        customDialog.show();
    }

    @Click(R.id.buttonWatchlist)
    void onClickWatchlistButton(){
        // In landscape, Watchlist and Instruments share one selection slot: clicking Watchlist
        // deselects only Instruments and leaves the Positions/Orders selection as it was.
        if (!watchlistButton.isButtonSelected()) {
            if (Utils.isLandscape(getResources())) {
                instrumentsButton.setButtonSelected(false);
            } else {
                disableNavigationButtons();
            }
            watchlistButton.setButtonSelected(true);
            getMainActivity().switchToWatchlist();
        }
    }

    @Click(R.id.buttonInstruments)
    void onClickInstrumentsButton(){
        if (!instrumentsButton.isButtonSelected()) {
            if (Utils.isLandscape(getResources())) {
                watchlistButton.setButtonSelected(false);
            } else {
                disableNavigationButtons();
            }
            instrumentsButton.setButtonSelected(true);
            getMainActivity().switchToInstruments();
        }
    }

    @Click(R.id.buttonPositions)
    void onClickPositionsButton(){
        // Positions pairs with Orders; in landscape the Watchlist/Instruments selection is left
        // untouched.
        if (!positionsButton.isButtonSelected()) {
            if (Utils.isLandscape(getResources())) {
                ordersButton.setButtonSelected(false);
            } else {
                disableNavigationButtons();
            }
            positionsButton.setButtonSelected(true);
            getMainActivity().switchToPositions();
        }
    }

    @Click(R.id.buttonOrders)
    void onClickOrdersButton(){
        if (!ordersButton.isButtonSelected()) {
            if (Utils.isLandscape(getResources())) {
                positionsButton.setButtonSelected(false);
            } else {
                disableNavigationButtons();
            }
            ordersButton.setButtonSelected(true);
            getMainActivity().switchToOrders();
        }
    }

    /**
     * Deselects every button; used in portrait before selecting the clicked one.
     */
    private void disableNavigationButtons() {
        for(NavigationButton button : buttonList) {
            button.setButtonSelected(false);
        }
    }

}
