package com.dalvino.cfd.android;

public final class BuildConfig {

    public final static boolean DEBUG = false;
}
