package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics' settings object; its debug switch is accepted and changes
 * nothing.
 */
public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }
}
