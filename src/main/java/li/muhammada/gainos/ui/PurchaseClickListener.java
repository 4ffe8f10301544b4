/*
 * Delegates the tap to the purchase screen.
 */
package li.muhammada.gainos.ui;

import android.preference.Preference;

/**
 * Tapping the buy preference launches the purchase flow.
 */
class PurchaseClickListener implements Preference.OnPreferenceClickListener {
    final PreviewPurchaseScreen screen;

    PurchaseClickListener(final PreviewPurchaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        screen.launchPurchase();
        // Returning true marks the click handled.
        return true;
    }
}
