/*
 * Click handler that opens the system display settings and logs the tap.
 */
package li.muhammada.gainos.ui;

import android.content.Intent;
import android.provider.Settings;

import li.muhammada.gainos.util.AnalyticsTracker;

class DaydreamClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsScreen screen;

    DaydreamClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        Intent daydream = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        // NO_HISTORY drops the settings screen from the back stack once the user leaves it.
        daydream.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Started through the settings screen, so that screen's slide-in animation applies.
        screen.startActivity(daydream);

        AnalyticsTracker.logEvent("Settings", "Tap", "Daydream");
        return true;
    }
}
