package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics' dispatcher; a dispatch sends nothing.
 */
public final class v {
    private static final v INSTANCE = new v();

    public static v a() {
        return INSTANCE;
    }

    public void c() {
    }
}
