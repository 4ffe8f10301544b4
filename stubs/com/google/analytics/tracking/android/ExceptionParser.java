package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics' exception parser type, which the app's own parser implements:
 * it turns a thread's name and a throwable into a description.
 */
public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
