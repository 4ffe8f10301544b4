/*
 * Main settings screen built from the preferences resource. onCreate finds each entry and removes
 * those that do not apply: Wi-Fi-only without telephony, daydream before API 17, and debug options
 * in release builds. The remaining entries get click or change listeners, most of them holding
 * this screen. Some call back into it, as SourcesClickListener does with openSources and
 * SupportClickListener with getVersionString. onResume refreshes the sources summary, and onStart
 * and onStop open and close an analytics session.
 */
package li.muhammada.gainos.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import li.muhammada.gainos.R;
import li.muhammada.gainos.util.AnalyticsTracker;
import li.muhammada.gainos.util.AppConfig;
import li.muhammada.gainos.util.IntervalOptions;
import li.muhammada.gainos.util.PurchaseChecker;

/**
 * The main settings screen for the app.
 */
public class SettingsScreen extends BasePreferenceActivity {
    /**
     * Assigned in onCreate; onResume reads the stored percentage from it.
     */
    private SharedPreferences prefs;
    /**
     * Kept so onResume can rewrite its summary each time the screen returns.
     */
    private Preference sourcesPreference;

    /**
     * Update the summary value of an interval preference option.
     */
    final void updateIntervalSummary(Preference preference, IntervalOptions options) {
        // The summary becomes the label that IntervalOptions reports as selected.
        preference.setSummary(options.getSelectedLabel());
    }

    /**
     * Whether the device is an Amazon Kindle Fire.
     */
    public static boolean isKindleFire() {
        // True only when the manufacturer matches exactly and the model either equals one name or
        // starts with "KF"; both comparisons are case-sensitive.
        return Build.MANUFACTURER.equals("Amazon")
                && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Open the sources screen.
     */
    final void openSources() {
        Intent intent = new Intent();
        intent.setClass(this, SourcesScreen.class);
        // Routed through the overridden startActivity, so the sources screen slides in.
        startActivity(intent);
    }

    /**
     * Get the version name and code of the app.
     */
    @SuppressWarnings("deprecation")
    final String getVersionString() {
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo packageInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0);
            // The result is versionName, a space, then versionCode in parentheses. If the package
            // lookup fails, the builder stays empty and an empty string is returned.
            sb.append(packageInfo.versionName)
                    .append(" (").append(packageInfo.versionCode).append(")");
        } catch (PackageManager.NameNotFoundException e) {
            AppConfig.logError("version name/code not found", e);
        }
        return sb.toString();
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.settings;
    }

    @Override
    protected boolean shouldAnimateFinish() {
        // Leaving this screen uses the default transition instead of the slide.
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Must run before any findPreference call below.
        addPreferencesFromResource(R.xml.preferences);

        CheckBoxPreference onlyUseWifi = (CheckBoxPreference) findPreference(getString(R.string.pref_only_use_wifi));
        PackageManager packageManager = getPackageManager();
        // The option is removed only when all three telephony features are missing.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && !packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)
                && !packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) {
            getPreferenceScreen().removePreference(onlyUseWifi);
        }
        // onlyUseWifi was found before any removal, so attaching the listener never meets null.
        onlyUseWifi.setOnPreferenceChangeListener(new WifiAutoDownloadChangeListener(this));

        Preference intervalPreference = findPreference(getString(R.string.pref_interval_millis));
        IntervalOptions options = new IntervalOptions(this);

        // The summary is set once here; the click listener receives the same preference and
        // options objects.
        updateIntervalSummary(intervalPreference, options);
        intervalPreference.setOnPreferenceClickListener(new IntervalPreferenceClickListener(this, intervalPreference,options ));


        Preference clearHistory = findPreference(getString(R.string.clear_history));
        clearHistory.setOnPreferenceClickListener(new ClearHistoryClickListener(this));

        Preference support = findPreference(getString(R.string.support));
        // Appends a space and the support address to the summary defined in the resource.
        support.setSummary(support.getSummary() + " " + getString(R.string.email));
        support.setOnPreferenceClickListener(new SupportClickListener(this));

        Preference version = findPreference(getString(R.string.version_label));
        version.setSummary(getVersionString());

        Preference daydream = findPreference(getString(R.string.daydream));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // daydream is only available in 4.2 and greater
            getPreferenceScreen().removePreference(daydream);
        } else {
            daydream.setOnPreferenceClickListener(new DaydreamClickListener(this));
        }
        Preference rate = findPreference(getString(R.string.rate));
        rate.setOnPreferenceClickListener(new RateClickListener(this));

        sourcesPreference = findPreference(getString(R.string.sources));
        sourcesPreference.setOnPreferenceClickListener(new SourcesClickListener(this));

        Preference legal = findPreference(getString(R.string.legal));
        legal.setOnPreferenceClickListener(new LegalClickListener(this));

        // show this on debug versions
        Preference debugOptions = findPreference(getString(R.string.debug_options));
        // Release builds drop the entry, so only debug builds can open DebugPreferences.
        if (!AppConfig.debug) {
            getPreferenceScreen().removePreference(debugOptions);
        } else {
            debugOptions.setOnPreferenceClickListener(new DebugOptionsClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // only if the user has the purchase, show a subtitle. If not, don't show anything.
        if (PurchaseChecker.hasPremiumAccess2(this)) {
            // Recomputed on every resume, so a percentage changed on the sources screen shows on
            // return. The integer resource is the default when nothing is stored.
            int value = prefs.getInt(getString(R.string.pref_percentage_flickr), getResources().getInteger(R.integer.pref_default_percentage_flickr));
            sourcesPreference.setSummary(FrequencySeekBarPreference.formatSummary(this, value));
        } else {
            // An empty summary clears any text left by an earlier resume.
            sourcesPreference.setSummary("");
        }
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
