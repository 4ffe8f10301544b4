/*
 * Logs each change of the daydream's auto-download-on-Wi-Fi toggle as an analytics event and
 * always accepts the new value.
 */
package li.muhammada.gainos.ui;

import android.preference.Preference;

import li.muhammada.gainos.util.AnalyticsTracker;

class AutoDownloadChangeListener implements Preference.OnPreferenceChangeListener {
    final DreamSettings settings;

    AutoDownloadChangeListener(final DreamSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires the preference to deliver a Boolean; any other value type throws
        // ClassCastException.
        AnalyticsTracker.logBooleanEvent("DaydreamSettings", "Tap", "AutoDownloadOnWifiOnly",
                "AutoDownloadOnWifiOn", "AutoDownloadOnWifiOff", (Boolean) newValue);
        return true;
    }
}
