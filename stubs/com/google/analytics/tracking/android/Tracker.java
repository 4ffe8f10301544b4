package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics' tracker of views, events, timings and exceptions; every call is
 * accepted and sends nothing.
 */
public final class Tracker {
    Tracker() {
    }

    public void sendView(String screenName) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }

    public void sendTiming(String category, long duration, String name, String label) {
    }

    public void sendException(String description, boolean fatal) {
    }

    public void sendException(String description, Throwable throwable, boolean fatal) {
    }

    public void setExceptionParser(ExceptionParser parser) {
    }
}
