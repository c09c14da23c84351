package com.mivivan.diguoyongshi.mi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
