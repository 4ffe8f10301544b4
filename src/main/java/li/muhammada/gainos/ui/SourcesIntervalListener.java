/*
 * Change listener that rewrites a percentage preference's summary with the new value before it is
 * stored.
 */
package li.muhammada.gainos.ui;

class SourcesIntervalListener implements android.preference.Preference.OnPreferenceChangeListener {
    final SourcesScreen screen;

    SourcesIntervalListener(SourcesScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceChange(final android.preference.Preference preference, final Object newValue) {
        // newValue must be an Integer or the cast throws; returning true lets the preference store
        // the value.
        preference.setSummary(FrequencySeekBarPreference.formatSummary(screen.getApplicationContext(), (Integer) newValue));
        return true;
    }
}
