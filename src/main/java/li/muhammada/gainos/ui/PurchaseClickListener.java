package li.muhammada.gainos.ui;

import android.preference.Preference;

/**
 * Opening the purchase preference sets the screen's action bar title.
 */
class PurchaseClickListener implements Preference.OnPreferenceClickListener {
    final PreviewPurchaseScreen screen;

    PurchaseClickListener(final PreviewPurchaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        screen.setActionBarTitle();
        // true marks the click as handled.
        return true;
    }
}
