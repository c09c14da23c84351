package com.tencent.tmgp.superdream.mississippi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
