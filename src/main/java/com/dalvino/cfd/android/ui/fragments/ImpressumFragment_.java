/*
 * Subclass of ImpressumFragment that injects the configuration bean in onCreate and inflates
 * fragment_impressum unless the parent supplies a view. In onViewCreated it binds the exit view
 * and the WebView, routes the exit click to closeImpressum(), runs the bean's own
 * afterSetContentView_ hook, then calls init(). Lookups search only the stored root view.
 */
package com.dalvino.cfd.android.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.util.ConfigurationImpl_;

public final class ImpressumFragment_ extends ImpressumFragment {

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The configuration bean must be injected before super.onCreate().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is available here because a fragment is attached before its onCreate runs.
        configuration = ConfigurationImpl_.getInstance_(getActivity());
    }

    private void afterSetContentView_() {
        // Bound as a plain View, so any view type with this id works; the same id is looked up
        // again for the listener.
        impressumExit = findViewById(R.id.impressumExit);
        webView1 = (android.webkit.WebView) findViewById(R.id.webView1);
        {
            View view = findViewById(R.id.impressumExit);
            // The listener is attached only if the layout contains the exit button.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        closeImpressum();
                    }
                });
            }
        }
        {
            ((ConfigurationImpl_) configuration).afterSetContentView_();
        }
        // Runs last so init() sees both bound views and the finished bean.
        init();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Falls back to inflating the layout only when the parent returns null; attachToRoot is
        // false because the fragment manager adds the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_impressum, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Each build creates a new fragment with the builder's single, empty args_ Bundle.
         */
        public ImpressumFragment build() {
            ImpressumFragment_ fragment_ = new ImpressumFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
