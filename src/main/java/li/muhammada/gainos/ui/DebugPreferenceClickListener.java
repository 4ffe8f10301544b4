/*
 * Starts billing setup on the debug preferences screen when its preference is tapped.
 */
package li.muhammada.gainos.ui;

import android.preference.Preference;

class DebugPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final DebugPreferences preferences;

    DebugPreferenceClickListener(final DebugPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.initBilling();
        // Returning false reports the click as not handled.
        return false;
    }
}
