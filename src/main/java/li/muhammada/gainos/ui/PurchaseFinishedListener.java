/*
 * Completes the purchase flow. After a successful purchase of the screen's own SKU, it sets a
 * boolean preference to true and closes the screen.
 */
package li.muhammada.gainos.ui;

import android.content.SharedPreferences;

import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.billing.iab.util.OnIabPurchaseFinishedListener;
import li.muhammada.billing.iab.util.Purchase;
import li.muhammada.gainos.util.AppConfig;

class PurchaseFinishedListener implements OnIabPurchaseFinishedListener {
    final PreviewPurchaseScreen screen;

    PurchaseFinishedListener(final PreviewPurchaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // Is it a failure?
        if (result.isFailure()) {
            AppConfig.logDebug("Error purchasing: " + result + ", purchase is: " + purchase);
            result.getResponse();
            return;
        }

        AppConfig.logDebug("Purchase successful");
        // A successful purchase of any other SKU is left alone, and the screen stays open.
        if (purchase.getSku().equals(screen.sku)) {
            SharedPreferences.Editor editor = screen.prefs.edit();
            // The key comes from the launching intent's INTENT_PARAM_PURCHASED_PREF extra, so each
            // caller chooses which flag the purchase sets.
            editor.putBoolean(screen.getIntent().getStringExtra("INTENT_PARAM_PURCHASED_PREF"), true);
            editor.commit();
            screen.finish();
        }
    }
}
