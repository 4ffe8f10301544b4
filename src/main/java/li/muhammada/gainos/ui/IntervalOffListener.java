/*
 * Handles the interval dialog's OK button. It makes sure an alarm is scheduled, logs the tap with
 * value 0, then marks the service started and dismisses the dialog.
 */
package li.muhammada.gainos.ui;

import android.content.Context;
import android.content.DialogInterface;

import li.muhammada.gainos.MainActivity;
import li.muhammada.gainos.util.AnalyticsTracker;

class IntervalOffListener implements DialogInterface.OnClickListener {
    private final Context context;

    IntervalOffListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Starting only when none is scheduled leaves an existing schedule untouched.
        if (!MainActivity.isAlarmScheduled(context)) {
            // schedule the alarm if it is not set yet
            MainActivity.startAlarm(context, false);
        }

        AnalyticsTracker.logEventWithValue("Settings", "Tap", "UpdateInterval", 0L);
        IntervalDialogFragment.refreshAndDismiss(context, dialogInterface);
    }
}
