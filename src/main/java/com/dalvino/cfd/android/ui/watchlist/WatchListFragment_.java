/*
 * Subclass of WatchListFragment that fills its bean fields before the superclass's onCreate runs
 * and inflates fragment_watch_list when the superclass supplies no view. Once the view exists, it
 * binds lv and the item click, lets each bean finish its own view setup, and then calls
 * bindAdapter. The calls run in the order onCreate, onCreateView, onViewCreated, and the view
 * lookups depend on contentView_ having been set by onCreateView. showError is posted to handler_,
 * and replaceWatchlistInMG runs on a background executor.
 */
package com.dalvino.cfd.android.ui.watchlist;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;

/**
 * Subclass that injects the beans, binds the list view and its item click, and moves annotated
 * methods onto the right thread. Also created by Fragment.instantiate, which needs the implicit
 * public no-arg constructor.
 */
public final class WatchListFragment_
    extends WatchListFragment
{

    private View contentView_;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and every showError body runs there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        adapter = WatchListAdapter_.getInstance_(getActivity());
        refreshQuotes = QuotesRefreshObservableImpl_.getInstance_(getActivity());
        dataStatic = DataStatic_.getInstance_(getActivity());
        mgService = MobileGateService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs first so the bean fields are already set if the superclass's onCreate reads
        // them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // This lookup goes through contentView_, so it only finds the list after onCreateView has
        // run. Before that it yields null, and the null check below then leaves the click listener
        // unset.
        lv = ((ListView) findViewById(R.id.watchList));
        {
            // @ItemClick without a value: the id comes from the method name watchListItemClicked.
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.watchList));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter's items must be WatchlistItem instances, or this cast throws
                        // when a row is clicked.
                        WatchListFragment_.this.watchListItemClicked(((WatchlistItem) parent.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        ((WatchListAdapter_) adapter).afterSetContentView_();
        ((QuotesRefreshObservableImpl_) refreshQuotes).afterSetContentView_();
        ((DataStatic_) dataStatic).afterSetContentView_();
        ((MobileGateService_) mgService).afterSetContentView_();
        // Runs last, after lv is set and every bean has finished its own view setup.
        bindAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence. Passing attachToRoot false leaves it to the
        // fragment manager to add the inflated view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_watch_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void showError(final String msg) {
        // Callable from any thread. The message is shown later on handler_'s looper, after this
        // method has already returned.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // A RuntimeException is logged and dropped here, so a failing showError does not
                // propagate out of the posted runnable.
                try {
                    WatchListFragment_.super.showError(msg);
                } catch (RuntimeException e) {
                    Log.e("WatchListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void replaceWatchlistInMG() {
        // The save runs on BackgroundExecutor. Runtime failures are logged and swallowed.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    WatchListFragment_.super.replaceWatchlistInMG();
                } catch (RuntimeException e) {
                    Log.e("WatchListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * args_ is always an empty Bundle because the builder offers no setters, so the fragment's
         * arguments are set but hold nothing.
         */
        public WatchListFragment build() {
            WatchListFragment_ fragment_ = new WatchListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
