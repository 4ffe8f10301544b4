/*
 * Logs each change of the daydream's show-status-bar toggle to analytics and always accepts the
 * new value.
 */
package li.muhammada.gainos.ui;

import android.preference.Preference;

import li.muhammada.gainos.util.AnalyticsTracker;

class ShowStatusBarChangeListener implements Preference.OnPreferenceChangeListener {
    final DreamSettings settings;

    ShowStatusBarChangeListener(final DreamSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires a Boolean value; any other type throws ClassCastException.
        AnalyticsTracker.logBooleanEvent("DaydreamSettings", "Tap", "ShowStatusBar",
                "ShowStatusBarOn", "ShowStatusBarOff", (Boolean) newValue);
        return true;
    }
}
