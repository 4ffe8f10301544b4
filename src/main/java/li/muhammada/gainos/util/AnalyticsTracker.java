/*
 * Sends each app event, error, timing and session start or stop to Google Analytics through
 * EasyTracker and to Flurry side by side. Timed events come in pairs: startTimedEvent opens a
 * Flurry timed event and returns a wall-clock start time, and the caller passes that time and the
 * same label back to endTimedEvent. The GA duration and the Flurry close then describe the same
 * span. Every method is static and keeps no state of its own, and AppConfig.init sets the
 * EasyTracker context and exception parser these calls use.
 */
package li.muhammada.gainos.util;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method reports the same event to two analytics back ends, Google Analytics through
 * EasyTracker and Flurry, so both receive matching calls.
 */
public class AnalyticsTracker {
    /**
     * Defaults isDurationValue to true, so the extra GA event is sent as well.
     */
    public static void endTimedEvent(long start, String category, String action, String label) {
        endTimedEvent(start, category, action, label, true);
    }

    public static void endTimedEvent(long start, String category, String action, String label,
            boolean isDurationValue) {
        // Elapsed wall-clock milliseconds, where start must be the value returned by
        // startTimedEvent; for example, start 1000 and now 4500 give a timing of 3500 ms.
        long duration = System.currentTimeMillis() - start;

        EasyTracker.getTracker().sendTiming(category, duration, "Duration", label);

        // Flurry matches the open timed event by label alone, so this label must equal the one
        // passed to startTimedEvent.
        FlurryAgent.endTimedEvent(label);

        // When true, a plain GA event with no value follows the timing; when false, only the
        // timing and the Flurry close are sent.
        if (isDurationValue)
            EasyTracker.getTracker().sendEvent(category, action, label, null);
    }

    public static void startSession(Activity activity) {
        EasyTracker.getInstance().activityStart(activity);

        FlurryAgent.onStartSession(activity, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Unlike the Activity overload, this also reports the context's simple class name as a view.
     */
    public static void startSession(Context context) {
        // No activityStart is sent here; the view hit is sent explicitly under the context's class
        // name.
        EasyTracker.getInstance().setContext(context);
        EasyTracker.getTracker().sendView(context.getClass().getSimpleName());

        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
    }

    public static void logError(String description) {
        EasyTracker.getTracker().sendException(description, false);

        // Flurry gets empty strings for the error id and class, so only the description is passed
        // on.
        FlurryAgent.onError("", description, "");
    }

    public static void logEvent(String category, String action, String label) {
        EasyTracker.getTracker().sendEvent(category, action, label, null);

        // Flurry receives only the label; the category and action reach GA alone.
        FlurryAgent.logEvent(label);
    }

    public static void logEventWithValue(String category, String action, String label, Long value) {
        EasyTracker.getTracker().sendEvent(category, action, label, value);

        Map<String, String> params = new HashMap<String, String>();

        // A null value leaves the Flurry params empty, while GA gets null as the event value.
        if (value != null)
            params.put("Value", value.toString());

        FlurryAgent.logEvent(label, params);
    }

    public static void logBooleanEvent(String category, String action, String label,
            String labelTrue, String labelFalse, boolean value) {
        // GA records the boolean by choosing between the two labels, while Flurry records it as a
        // "Value" parameter of "true" or "false" on the single label.
        EasyTracker.getTracker().sendEvent(category, action, value ? labelTrue : labelFalse, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("Value", Boolean.toString(value));

        FlurryAgent.logEvent(label, params);
    }

    public static void logException(String message, Throwable exception) {
        EasyTracker.getTracker().sendException(message, exception, false);

        ExceptionParser parser = new ExceptionParser();
        // The same ExceptionParser type that AppConfig.init installs on the GA tracker builds
        // Flurry's description, using the current thread's name.
        String description = parser.getDescription(Thread.currentThread().getName(), exception);

        // The exception must be non-null here, because its class name is read.
        FlurryAgent.onError(message, description, exception.getClass().getSimpleName());
    }

    public static long startTimedEvent(String label) {
        long timestamp = System.currentTimeMillis();

        // Opens a Flurry timed event, and the returned timestamp is the caller's only record of
        // the start.
        FlurryAgent.logEvent(label, true);

        return timestamp;
    }

    public static void endSession(Activity activity) {
        EasyTracker.getInstance().activityStop(activity);

        FlurryAgent.onEndSession(activity);
    }

    public static void endSession(Context context) {
        // Only Flurry is ended here; no EasyTracker stop is sent for a plain Context.
        FlurryAgent.onEndSession(context);
    }
}
