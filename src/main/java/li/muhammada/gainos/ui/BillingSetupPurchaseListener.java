/*
 * Handles billing setup for the purchase screen. On success it flags the screen for a pending
 * purchase check. It then queries inventory for the screen's SKU list, using the screen's own
 * inventory listener.
 */
package li.muhammada.gainos.ui;

import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.billing.iab.util.OnIabSetupFinishedListener;
import li.muhammada.gainos.util.AppConfig;

class BillingSetupPurchaseListener implements OnIabSetupFinishedListener {
    final PreviewPurchaseScreen screen;

    BillingSetupPurchaseListener(final PreviewPurchaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onIabSetupFinished(IabResult result)
    {
        if (result.isSuccess()) {
            // The flag is set only on success, so a failed setup leaves it as it was.
            screen.pendingPurchaseCheck = true;
        } else {
            // could not set up
            AppConfig.logDebug("Problem setting up In-app Billing: " + result);
        }

        // query the inventory unless the helper was disposed
        if (!screen.billingHelper.isDisposed()) {
            screen.billingHelper.queryInventoryAsync(true, screen.skuList, screen.inventoryListener);
        }
    }
}
