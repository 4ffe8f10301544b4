/*
 * Click handler that opens the debug preferences screen from the settings screen.
 */
package li.muhammada.gainos.ui;

import android.content.Intent;

class DebugOptionsClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsScreen screen;

    DebugOptionsClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        Intent intent = new Intent(screen, DebugPreferences.class);
        // Going through SettingsScreen.startActivity keeps the base class slide-in animation.
        screen.startActivity(intent);
        return true;
    }
}
