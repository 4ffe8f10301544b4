package li.muhammada.gainos.ui;

import android.preference.Preference;

import li.muhammada.gainos.util.AnalyticsTracker;

/**
 * Logs each change of the daydream's keep-screen-bright toggle to analytics and always accepts the
 * new value.
 */
class KeepScreenBrightChangeListener implements Preference.OnPreferenceChangeListener {
    final DreamSettings settings;

    KeepScreenBrightChangeListener(final DreamSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires a Boolean value; any other type throws ClassCastException.
        AnalyticsTracker.logBooleanEvent("DaydreamSettings", "Tap", "KeepScreenBright",
                "KeepScreenBrightOn", "KeepScreenBrightOff", (Boolean) newValue);
        return true;
    }
}
