/*
 * Click handler that asks the settings screen to open the sources screen and reports the click as
 * handled.
 */
package li.muhammada.gainos.ui;

class SourcesClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsScreen screen;

    SourcesClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        screen.openSources();
        return true;
    }
}
