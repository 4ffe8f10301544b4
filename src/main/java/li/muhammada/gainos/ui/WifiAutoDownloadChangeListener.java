/*
 * Logs each change of the settings screen's auto-download-on-Wi-Fi toggle to analytics and always
 * accepts the new value.
 */
package li.muhammada.gainos.ui;

import android.preference.Preference;

import li.muhammada.gainos.util.AnalyticsTracker;

class WifiAutoDownloadChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsScreen screen;

    WifiAutoDownloadChangeListener(final SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires a Boolean value; any other type throws ClassCastException.
        AnalyticsTracker.logBooleanEvent("Settings", "Tap", "AutoDownloadOnWifiOnly",
                "AutoDownloadOnWifiOn", "AutoDownloadOnWifiOff", (Boolean) newValue);
        return true;
    }
}
