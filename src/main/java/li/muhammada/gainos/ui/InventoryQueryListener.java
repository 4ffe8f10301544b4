/*
 * Runs on the debug preferences screen after billing setup. When the inventory query succeeds and
 * the item is owned, it starts consuming that purchase. The outcome goes to
 * ConsumeFinishedListener.
 */
package li.muhammada.gainos.ui;

import li.muhammada.billing.iab.util.IabHelper;
import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.billing.iab.util.Inventory;
import li.muhammada.billing.iab.util.OnQueryInventoryFinishedListener;
import li.muhammada.billing.iab.util.Purchase;
import li.muhammada.gainos.util.AppConfig;

class InventoryQueryListener implements OnQueryInventoryFinishedListener {
    final DebugPreferences preferences;
    private final IabHelper billing;

    InventoryQueryListener(final DebugPreferences preferences, final IabHelper billing) {
        this.preferences = preferences;
        this.billing = billing;
    }

    @Override
    // Listener that's called when we finish querying the items and subscriptions we own
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        AppConfig.logDebug("Query inventory finished.");

        // Is it a failure?
        if (result.isFailure()) {
            // A failed query stops here, so no consumption is attempted.
            AppConfig.logError("Failed to query inventory: " + result);
            return;
        }

        AppConfig.logDebug("Query inventory was successful.");

        // This is the same SKU that BillingSetupListener queries.
        Purchase purchase = inventory.getPurchase("500_px");
        // A null purchase means the inventory holds no purchase of that SKU, so there is nothing
        // to consume.
        if (purchase == null) {
            // no purchase to consume
            AppConfig.logDebug("Purchase has not been made.");
            return;
        }

        // otherwise consume the item
        billing.consumeAsync(purchase, new ConsumeFinishedListener(this));
    }
}
