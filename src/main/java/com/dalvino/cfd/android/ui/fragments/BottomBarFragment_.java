/*
 * Subclass of BottomBarFragment that supplies its lifecycle glue. onCreateView returns the
 * parent's view or inflates fragment_bottom_bar. onViewCreated then binds the date, version,
 * progress bar and four navigation buttons into inherited fields, wires seven click handlers and
 * calls init(). findViewById searches only the stored root view, so binding works only after
 * onCreateView. setProgressBarVisible is deferred through a Handler rather than run in the caller,
 * and instances come from builder().build(), which attaches an empty arguments Bundle.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.ui.components.NavigationButton;

/**
 * Final; all view binding and listener wiring for the bottom bar happen in afterSetContentView_.
 */
public final class BottomBarFragment_ extends BottomBarFragment {

    /**
     * Root view from onCreateView; every lookup goes through it, and it stays null until that
     * call.
     */
    private View contentView_;

    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructs it.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ is empty here, so nothing is injected before the parent's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        // Each cast throws ClassCastException if the id names a different view type; a missing id
        // leaves the field null.
        date = (android.widget.TextView) findViewById(R.id.date);
        version = (android.widget.TextView) findViewById(R.id.version);
        // The four navigation buttons bound here are the same views that get click listeners
        // below, looked up a second time.
        watchlistButton = (NavigationButton) findViewById(R.id.buttonWatchlist);
        instrumentsButton = (NavigationButton) findViewById(R.id.buttonInstruments);
        positionsButton = (NavigationButton) findViewById(R.id.buttonPositions);
        ordersButton = (NavigationButton) findViewById(R.id.buttonOrders);
        progressBar = (android.widget.ProgressBar) findViewById(R.id.progressBarBottom);
        {
            View view = findViewById(R.id.buttonImpressum);
            // Each listener is attached only if the layout contains its button.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        onClickImpressumButton();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.buttonAccountInfo);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        onClickAccountInfoButton();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.buttonExit);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        onClickExitButton();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.buttonWatchlist);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        onClickWatchlistButton();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.buttonInstruments);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        onClickInstrumentsButton();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.buttonPositions);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        onClickPositionsButton();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.buttonOrders);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        onClickOrdersButton();
                    }
                });
            }
        }
        // Runs last so init() sees the bound views.
        init();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The parent's view wins if it returns one; otherwise the layout is inflated with
        // attachToRoot false, since the fragment manager adds the returned view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bottom_bar, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the parent's code there cannot yet see the bound
        // fields.
        afterSetContentView_();
    }

    public android.view.View findViewById(int id) {
        // Returns null before onCreateView or when the id is not in the layout.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * Private, so builder() is the only way to get one.
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * FragmentBuilder_ has no setters, so every fragment built gets this builder's same, empty
         * args_ Bundle.
         */
        public BottomBarFragment build() {
            BottomBarFragment_ fragment_ = new BottomBarFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

    /** Set the ProgressBar to visible or invisible,
     * posted through the {@linkplain android.os.Handler}.
     */
    @Override
    public void setProgressBarVisible(final boolean visibility) {
        // The visibility change runs later on the handler's thread, after the current message; the
        // caller returns at once.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The qualified super call reaches the parent implementation, not this
                    // override, so it does not post again.
                    BottomBarFragment_.super.setProgressBarVisible(visibility);
                } catch (RuntimeException e) {
                    // Runtime exceptions are logged and dropped, so they never reach the caller or
                    // stop the handler's thread.
                    Log.e("BottomBarFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }
}
