package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics' tracker (a() for the activity tracker, b() for the event
 * tracker). An analytics service is not rebuilt here: every call is accepted and sends nothing.
 */
public final class n {
    private static final n INSTANCE = new n();

    public static n a() {
        return INSTANCE;
    }

    public static n b() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }

    public void c(String screenName) {
    }

    public void a(String category, String action, String label, Long value) {
    }

    public void a(String category, long duration, String name, String label) {
    }

    public void a(String description, boolean fatal) {
    }

    public void a(String description, Throwable throwable, boolean fatal) {
    }

    public void a(ExceptionParser parser) {
    }
}
