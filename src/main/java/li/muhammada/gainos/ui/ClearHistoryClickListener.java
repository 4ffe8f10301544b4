/*
 * Clears the stored wallpaper history when its settings entry is tapped, records the tap and
 * closes the settings screen.
 */
package li.muhammada.gainos.ui;

import android.preference.Preference;

import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.util.AnalyticsTracker;

class ClearHistoryClickListener implements Preference.OnPreferenceClickListener {
    final SettingsScreen screen;

    ClearHistoryClickListener(final SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WallpaperStore.instance.clear();
        AnalyticsTracker.logEvent("Settings", "Tap", "ClearHistory");
        // Finishing right after the clear sends the user back out of settings.
        screen.finish();
        return true;
    }
}
