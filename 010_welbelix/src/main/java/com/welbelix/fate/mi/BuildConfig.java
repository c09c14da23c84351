package com.welbelix.fate.mi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
