/*
 * Fills InstrumentTreeFragment's beans in onCreate and keeps the view that onCreateView produces.
 * Once onViewCreated fires, it binds the list view and runs init(). findViewById searches only
 * that kept view.
 */
package com.dalvino.cfd.android.ui.instruments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.refresh.impl.QuotesRefreshObservableImpl_;
import com.dalvino.cfd.android.rest.MobileGateService_;

/**
 * Wires the injected beans and the list view into InstrumentTreeFragment. Also created by
 * Fragment.instantiate, which needs the implicit public no-arg constructor.
 */
public final class InstrumentTreeFragment_
    extends InstrumentTreeFragment
{

    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate runs after the fragment is attached to
        // its activity.
        this.refreshQuotes = QuotesRefreshObservableImpl_.getInstance_(getActivity());
        this.mgService = MobileGateService_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        this.lv = ((ListView) findViewById(R.id.instrumentListView));
        ((QuotesRefreshObservableImpl_) refreshQuotes).afterSetContentView_();
        ((MobileGateService_) mgService).afterSetContentView_();
        // Called last so the list view is bound before init() registers its listeners.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins. The default layout is inflated only when the base
        // returns null, with attachToRoot false because the FragmentManager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_instrument_tree, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null until onCreateView has stored a view, so earlier lookups find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static InstrumentTreeFragment_ .FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // The arguments start empty; build() gives this same Bundle to each new fragment it
            // makes.
            args_ = new Bundle();
        }

        public InstrumentTreeFragment build() {
            InstrumentTreeFragment_ fragment_ = new InstrumentTreeFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
