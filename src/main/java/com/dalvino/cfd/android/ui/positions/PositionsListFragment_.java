/*
 * Generated subclass that puts the base fragment's annotations into effect. onCreate injects the
 * bean singletons, onCreateView inflates the layout when the base class returns no view, and
 * onViewCreated performs the view lookups. onViewCreated also wires the click handlers, lets each
 * bean finish its own setup and finally calls bindAdapter. The UI-thread methods are posted to a
 * Handler, and the background method is handed to BackgroundExecutor. Each wrapper logs a
 * RuntimeException instead of letting it crash the thread.
 */
package com.dalvino.cfd.android.ui.positions;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.refresh.impl.OpenPositionsRefreshObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.util.ConfigurationImpl_;

public final class PositionsListFragment_
    extends PositionsListFragment
{

    private View contentView_;
    /**
     * A Handler made with no arguments is bound to the Looper of the thread constructing the
     * fragment, normally the main thread, where the posted notifiers then run.
     */
    private Handler handler_ = new Handler();

    /**
     * Beans are injected before super.onCreate, so base lifecycle code already sees them set.
     */
    private void init_(Bundle savedInstanceState) {
        refreshOpenPositions = OpenPositionsRefreshObservableImpl_.getInstance_(getActivity());
        mgService = MobileGateService_.getInstance_(getActivity());
        adapter = PositionsListAdapter_.getInstance_(getActivity());
        configuration = ConfigurationImpl_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * bindAdapter runs last, after every view field and bean has been set, because it uses all of
     * them.
     */
    private void afterSetContentView_() {
        date = ((TextView) findViewById(R.id.date));
        lv = ((ListView) findViewById(R.id.positionsList));
        version = ((TextView) findViewById(R.id.version));
        bottomBox = findViewById(R.id.bottomBox);
        {
            View view = findViewById(R.id.impressumBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PositionsListFragment_.this.onClickImpressum();
                    }

                }
                );
            }
        }
        {
            AdapterView<?> view = ((AdapterView<?> ) findViewById(R.id.positionsList));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Assumes every adapter item is a PositionsListItem; the clicked row's
                        // item is passed to the base handler.
                        PositionsListFragment_.this.positionsItemClicked(((PositionsListItem) parent.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        ((OpenPositionsRefreshObservableImpl_) refreshOpenPositions).afterSetContentView_();
        ((MobileGateService_) mgService).afterSetContentView_();
        ((PositionsListAdapter_) adapter).afterSetContentView_();
        ((ConfigurationImpl_) configuration).afterSetContentView_();
        bindAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_positions_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null until onCreateView has stored the root view, so lookups made earlier leave
        // fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void notifyToFE(final String msg) {
        // Posting, rather than calling directly, lets doClosePosition call this from its
        // background thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionsListFragment_.super.notifyToFE(msg);
                } catch (RuntimeException e) {
                    Log.e("PositionsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void showError(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionsListFragment_.super.showError(msg);
                } catch (RuntimeException e) {
                    Log.e("PositionsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void doClosePosition(final PositionsListItem positionsListItem) {
        // The close request runs on BackgroundExecutor's thread and this call returns at once.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    PositionsListFragment_.super.doClosePosition(positionsListItem);
                } catch (RuntimeException e) {
                    Log.e("PositionsListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * build always creates the generated subclass with an empty arguments Bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public PositionsListFragment build() {
            PositionsListFragment_ fragment_ = new PositionsListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
