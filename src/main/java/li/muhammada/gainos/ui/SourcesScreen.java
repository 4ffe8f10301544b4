/*
 * Screen for choosing image sources. onCreate shows the stored percentage in the slider's summary,
 * and SourcesIntervalListener keeps it current. onResume rechecks the purchase each time the
 * screen returns. From that check it sets the paid entry's summary and click target and decides
 * whether the slider is shown. It also refreshes the tag summary.
 */
package li.muhammada.gainos.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import li.muhammada.gainos.R;
import li.muhammada.gainos.util.PurchaseChecker;

public class SourcesScreen extends BasePreferenceActivity {
    private SharedPreferences prefs;
    private android.preference.Preference flickrPreference;
    private android.preference.Preference preference500px;

    @Override
    protected Integer getTitleResId() {
        return R.string.sources;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.sources);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        preference500px = findPreference(getString(R.string._500px));
        flickrPreference = findPreference(getString(R.string.pref_percentage_flickr));
        // Falls back to the integer resource default when no percentage is stored.
        int value = prefs.getInt(getString(R.string.pref_percentage_flickr),
                getApplicationContext().getResources().getInteger(R.integer.pref_default_percentage_flickr)
        );
        flickrPreference.setSummary(FrequencySeekBarPreference.formatSummary(getApplicationContext(), value));
        flickrPreference.setOnPreferenceChangeListener(new SourcesIntervalListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean has500px = PurchaseChecker.hasPremiumAccess(this);
        // Shows active or inactive according to the purchase state.
        preference500px.setSummary(has500px ? R.string.active : R.string.inactive);
        if (!has500px) {
            // Only unpurchased users get the click that opens the preview-and-purchase screen.
            preference500px.setOnPreferenceClickListener(new PreviewPurchaseClickListener(this));
        }

        // only show the Flickr slider when the user has paid for another source.
        if (!has500px) {
            // The slider stays referenced in the field, so a later resume after a purchase can add
            // it back.
            getPreferenceScreen().removePreference(flickrPreference);
        } else {
            getPreferenceScreen().addPreference(flickrPreference);
            flickrPreference.setEnabled(true);
        }

        android.preference.Preference tagPreference = findPreference(getString(R.string.tag));
        // Shows an empty summary when no tag is stored, and a new click listener is attached on
        // each resume.
        tagPreference.setSummary(prefs.getString(getString(R.string.tag), ""));
        tagPreference.setOnPreferenceClickListener(new TagPreference(this, tagPreference));
    }
}
