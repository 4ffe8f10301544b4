package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics' settings object; its debug switch is accepted and changes
 * nothing.
 */
public final class ao {
    private static final ao INSTANCE = new ao();

    public static ao a(Context context) {
        return INSTANCE;
    }

    public void a(boolean debug) {
    }
}
