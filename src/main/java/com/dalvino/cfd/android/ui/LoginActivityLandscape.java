/*
 * Adds nothing to LoginActivity and inherits all of its behaviour unchanged.
 */
package com.dalvino.cfd.android.ui;

import com.googlecode.androidannotations.annotations.EActivity;

@EActivity
public class LoginActivityLandscape extends LoginActivity {

}
