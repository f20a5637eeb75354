/*
 * A tab button for the navigation bar whose label, icon and starting selection come from the type
 * attribute in the layout. The constructor turns that attribute into an EnumTabTagNames value and
 * loads the two background colors. Once the child views are bound, init picks the matching setup
 * method, which fills in the text and icon and sets the starting selected state. After that,
 * setButtonSelected keeps the background color and the selected flag in step, and isButtonSelected
 * reports the flag to callers that decide whether a click should switch tabs.
 */
package com.dalvino.cfd.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.mainactivity.EnumTabTagNames;
import com.dalvino.cfd.android.util.Utils;

@EViewGroup(R.layout.navigation_button)
public class NavigationButton extends RelativeLayout {
    @ViewById(R.id.navigationButtonLayout)
    protected View navigationButtonLayout;
    @ViewById(R.id.navigationButtonText)
    protected TextView navigationButtonText;
    @ViewById(R.id.navigationButtonImageNormal)
    protected ImageView navigationButtonImageNormal;
    @ViewById(R.id.navigationButtonLeftBorder)
    protected View navigationButtonLeftBorder;
    /**
     * Set once in the constructor; it stays null in the layout editor preview, where the
     * constructor skips loading it.
     */
    private EnumTabTagNames buttonType;
    /**
     * Selection state reported by isButtonSelected; every path that repaints the background for
     * selection also writes this flag.
     */
    private boolean selected;
    /**
     * The two background colors: the tablet tab color for the selected state and transparent for
     * the unselected state.
     */
    private int selectedBcgColor;
    private int bcgColor;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resources and the custom attribute are resolved only on a device; in the layout editor
        // preview the fields keep their defaults, and init skips its setup as well.
        if (!isInEditMode()) {
           /* Loading the Enum name from button attribute:
            * the name must exist in EnumTabTagNames */
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.NavigationButton, 0, 0);
            // The attribute value is upper-cased to match an enum constant, so "watchlist" becomes
            // WATCHLIST. A value with no matching constant makes valueOf throw
            // IllegalArgumentException. A missing attribute makes getString return null, which
            // then fails on toUpperCase.
            buttonType = EnumTabTagNames.valueOf(a.getString(R.styleable.NavigationButton_type).toUpperCase(Utils.getLocale()));
            // A TypedArray must be recycled once its values have been read.
            a.recycle();

            // Loaded here, before init runs, because every setup method paints the background with
            // one of these colors straight away.
            selectedBcgColor = getContext().getResources().getColor(R.color.tab_button_tablet_selected);
            bcgColor = getContext().getResources().getColor(android.R.color.transparent);
        }
    }

    @AfterViews
    protected void init() {
        if (!isInEditMode()) {
            // Types without a case here leave the text, icon, border and color as the layout
            // defines them, with selected still false.
            switch (buttonType) {
                case WATCHLIST:
                    setupWatchlist();
                    break;
                case INSTRUMENTS:
                    setupInstruments();
                    break;
                case ORDERS:
                    setupOrders();
                    break;
                case POSITIONS:
                    setupPositions();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Repaints first and then stores the flag, so a later isButtonSelected matches what is on
     * screen.
     */
    public void setButtonSelected(boolean selected) {
        setSelectedNavigationButtonColor(selected);
        this.selected = selected;
    }

    /**
     * Positions starts selected only in landscape, where it forms its own pair with Orders. In
     * portrait it starts unselected and hides its left border.
     */
    private void setupPositions() {
        navigationButtonText.setText(getContext().getString(R.string.navigation_button_positions));
        navigationButtonImageNormal.setImageResource(R.drawable.icons_menue_actionbar_positionen_icon_cfdapp_hdpi_menue_tabicon_pos_normal);
        if (Utils.isLandscape(getResources())) {
            setSelectedNavigationButtonColor(true);
            selected = true;
        } else {
            setSelectedNavigationButtonColor(false);
            navigationButtonLeftBorder.setVisibility(View.INVISIBLE);
            selected = false;
        }
    }

    /**
     * Orders always starts unselected, with its left border hidden.
     */
    private void setupOrders() {
        navigationButtonText.setText(getContext().getString(R.string.navigation_button_orders));
        navigationButtonImageNormal.setImageResource(R.drawable.icons_menue_actionbar_auftraege_icon_cfdapp_hdpi_menue_tabicon_auftr_normal);
        navigationButtonLeftBorder.setVisibility(View.INVISIBLE);
        setSelectedNavigationButtonColor(false);
        selected = false;
    }

    /**
     * Instruments always starts unselected with its left border hidden, which leaves Watchlist as
     * the selected button of their pair.
     */
    private void setupInstruments() {
        navigationButtonText.setText(getContext().getString(R.string.navigation_button_instruments));
        navigationButtonImageNormal.setImageResource(R.drawable.icons_menue_actionbar_produkte_icon_cfdapp_hdpi_menue_tabicon_prod_normal);
        navigationButtonLeftBorder.setVisibility(View.INVISIBLE);
        setSelectedNavigationButtonColor(false);
        selected = false;
    }

    /**
     * Watchlist always starts selected and keeps its left border visible.
     */
    private void setupWatchlist() {
        navigationButtonText.setText(getContext().getString(R.string.navigation_button_watchlist));
        navigationButtonImageNormal.setImageResource(R.drawable.icons_menue_actionbar_watchlist_icon_cfdapp_hdpi_menue_tabicon_watch_normal);
        setSelectedNavigationButtonColor(true);
        selected = true;
    }

    public boolean isButtonSelected() {
        return selected;
    }

    /**
     * Changes only the background of the bound layout view; updating the selected flag is left to
     * the caller.
     */
    private void setSelectedNavigationButtonColor(boolean selected) {
        if (selected) {
            navigationButtonLayout.setBackgroundColor(selectedBcgColor);
        } else {
            navigationButtonLayout.setBackgroundColor(bcgColor);
        }
    }
}
