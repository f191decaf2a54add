package com.quavelia.ysb;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
