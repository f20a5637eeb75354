package com.dalvino.cfd.android.ui;

import com.googlecode.androidannotations.annotations.EActivity;
import com.dalvino.cfd.android.R;

/**
 * Empty subclass of {@link MainActivity}.
 */
@EActivity(R.layout.activity_main)
public class MainActivityLandscape extends MainActivity {
}
