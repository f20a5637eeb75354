/*
 * An empty Fragment subclass that adds no layout or behavior of its own.
 */
package com.dalvino.cfd.android.ui.mainactivity.patch;

import android.support.v4.app.Fragment;

public class DummyFragment extends Fragment {

}
