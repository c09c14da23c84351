package com.cydavio.mi.androidlibrary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
