/*
 * Click handler that shows the legal text in an alert dialog with a single OK button.
 */
package li.muhammada.gainos.ui;

import android.app.AlertDialog;

import li.muhammada.gainos.R;

class LegalClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsScreen screen;

    LegalClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(screen);
        alert.setTitle(R.string.legal);
        alert.setMessage(R.string.legal_summary);
        // The OK button only dismisses the dialog.
        alert.setPositiveButton(R.string.ok, new DialogDismissListener(this));
        alert.create().show();
        // True consumes the click, so no default handling follows.
        return true;
    }
}
