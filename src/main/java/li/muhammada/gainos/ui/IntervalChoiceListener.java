/*
 * Applies the update interval picked in the single-choice dialog. It saves the interval, logs it
 * and restarts the alarm, then marks the service started and dismisses the dialog.
 */
package li.muhammada.gainos.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import li.muhammada.gainos.MainActivity;
import li.muhammada.gainos.util.AnalyticsTracker;
import li.muhammada.gainos.util.IntervalOptions;

class IntervalChoiceListener implements DialogInterface.OnClickListener {
    private final SharedPreferences preferences;
    private final IntervalOptions intervals;
    private final Context context;

    IntervalChoiceListener(final SharedPreferences preferences,
                           final IntervalOptions intervals,
                           final Context context)
    {
        this.preferences = preferences;
        this.intervals = intervals;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Click an option
        SharedPreferences.Editor edit = preferences.edit();
        // which is the tapped row's position; it is mapped to milliseconds by the same options
        // object that produced the dialog's labels, so rows and values line up.
        int millis = intervals.getIntervalAt(which);
        edit.putInt("PREF_INTERVAL_MILLIS", millis);
        // commit writes the value before returning, ahead of the alarm restart below.
        edit.commit();

        // The chosen interval in milliseconds is sent as the event value.
        AnalyticsTracker.logEventWithValue("Settings", "Tap", "UpdateInterval", Long.valueOf(millis));

        MainActivity.startAlarm(context, false);
        IntervalDialogFragment.refreshAndDismiss(context, dialogInterface);
    }
}
