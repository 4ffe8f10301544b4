package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Flurry's analytics agent: the served releases lack the calls the app makes, and an
 * analytics service is not rebuilt here. Every call is accepted and sends nothing.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }

    public static void logEvent(String event) {
    }

    public static void logEvent(String event, boolean timed) {
    }

    public static void logEvent(String event, Map<String, String> parameters) {
    }

    public static void endTimedEvent(String event) {
    }

    public static void onError(String errorId, String message, String errorClass) {
    }
}
