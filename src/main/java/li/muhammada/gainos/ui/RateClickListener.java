package li.muhammada.gainos.ui;

import android.content.Intent;
import android.net.Uri;

import li.muhammada.gainos.util.AnalyticsTracker;

/**
 * Opens the app's page in the store it came from: Amazon's on a Kindle Fire, Google Play's
 * elsewhere.
 */
class RateClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsScreen screen;

    RateClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        // The package name is appended to the store's address scheme.
        String store = SettingsScreen.isKindleFire() ? "amzn://apps/android?p=" : "market://details?id=";
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(store + screen.getPackageName()));
        // startActivity throws when no app handles the scheme. The tap is still logged below.
        try {
            screen.startActivity(rate);
        } catch (Exception e) {
            // no app to open the store page
        }
        AnalyticsTracker.logEvent("Settings", "Tap", "Rate");
        return true;
    }
}
