/*
 * Opens the interval dialog from the settings screen and attaches a dismiss listener, which
 * updates the preference summary once the dialog closes.
 */
package li.muhammada.gainos.ui;

import android.app.AlertDialog;
import android.preference.Preference;

import li.muhammada.gainos.util.IntervalOptions;

class IntervalPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsScreen screen;
    private final Preference preference;
    private final IntervalOptions intervals;

    IntervalPreferenceClickListener(final SettingsScreen screen,
                                    final Preference preference,
                                    final IntervalOptions intervals)
    {
        this.screen = screen;
        this.preference = preference;
        this.intervals = intervals;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog dialog = IntervalDialogFragment.buildIntervalDialog(this.screen);
        // The dismiss listener gets the preference given at construction rather than the clicked
        // argument, so that preference's summary is refreshed.
        dialog.setOnDismissListener(new IntervalDismissListener(this, this.preference, this.intervals));
        dialog.show();
        // Returning true marks the click handled.
        return true;
    }
}
