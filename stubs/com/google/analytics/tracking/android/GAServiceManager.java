package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics' dispatcher; a dispatch sends nothing.
 */
public final class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void dispatch() {
    }
}
