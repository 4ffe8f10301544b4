/*
 * Refreshes the interval preference's summary on the settings screen whenever the interval dialog
 * closes, whether through a choice, the OK button or cancelling.
 */
package li.muhammada.gainos.ui;

import android.content.DialogInterface;
import android.preference.Preference;

import li.muhammada.gainos.util.IntervalOptions;

class IntervalDismissListener implements DialogInterface.OnDismissListener {
    /**
     * The parent click listener gives access to the settings screen that owns the summary.
     */
    final IntervalPreferenceClickListener parent;
    private final Preference preference;
    private final IntervalOptions intervals;

    IntervalDismissListener(final IntervalPreferenceClickListener parent,
                            final Preference preference,
                            final IntervalOptions intervals)
    {
        this.parent = parent;
        this.preference = preference;
        this.intervals = intervals;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // update summary label
        this.parent.screen.updateIntervalSummary(this.preference, this.intervals);
    }
}
