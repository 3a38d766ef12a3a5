package com.garvavia.any.shaoyang;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
