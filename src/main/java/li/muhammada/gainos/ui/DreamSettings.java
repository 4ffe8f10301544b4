/*
 * Daydream settings screen built from dream_prefs, with change listeners on the Wi-Fi-only, status
 * bar and keep-bright entries. An analytics session runs from onStart to onStop.
 */
package li.muhammada.gainos.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import li.muhammada.gainos.R;
import li.muhammada.gainos.util.AnalyticsTracker;
import li.muhammada.gainos.util.AppConfig;

public class DreamSettings extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.init(this);
        // Must run before the findPreference calls below, which find nothing until the resource is
        // added.
        addPreferencesFromResource(R.xml.dream_prefs);

        Preference onlyUseWifi = findPreference(getString(R.string.pref_dream_only_use_wifi));
        PackageManager packageManager = getPackageManager();
        // Devices without telephony lose the Wi-Fi-only option. Unlike the main settings screen,
        // only the general telephony feature is checked here.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            getPreferenceScreen().removePreference(onlyUseWifi);
        }
        // findPreference ran before the removal, so onlyUseWifi is still non-null here.
        onlyUseWifi.setOnPreferenceChangeListener(new AutoDownloadChangeListener(this));

        Preference showStatusBar = findPreference(getString(R.string.pref_dream_show_status_bar));
        showStatusBar.setOnPreferenceChangeListener(new ShowStatusBarChangeListener(this));

        Preference keepScreenBright = findPreference(getString(R.string.pref_dream_keep_bright));
        keepScreenBright.setOnPreferenceChangeListener(new KeepScreenBrightChangeListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(this);
    }
}
