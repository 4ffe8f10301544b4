/*
 * Runs when the billing helper finishes setting up and starts an asynchronous inventory query for
 * a single SKU. The results go to the inventory listener passed in. A setup failure is only
 * logged. The query is still attempted as long as the helper has not been disposed, so the
 * inventory listener must cope with a failed result.
 */
package li.muhammada.gainos.ui;

import java.util.ArrayList;
import java.util.List;

import li.muhammada.billing.iab.util.IabHelper;
import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.billing.iab.util.OnIabSetupFinishedListener;
import li.muhammada.billing.iab.util.OnQueryInventoryFinishedListener;
import li.muhammada.gainos.util.AppConfig;

/**
 * Called once the billing setup has finished
 */
class BillingSetupListener implements OnIabSetupFinishedListener {
    final DebugPreferences preferences;
    private final IabHelper billing;
    private final OnQueryInventoryFinishedListener inventoryListener;

    BillingSetupListener(final DebugPreferences preferences,
                         final IabHelper billing,
                         final OnQueryInventoryFinishedListener inventoryListener)
    {
        this.preferences = preferences;
        this.billing = billing;
        this.inventoryListener = inventoryListener;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // could not set up
            AppConfig.logDebug("Problem setting up In-app Billing: " + result);
        }

        // query the inventory unless the helper was disposed
        if (!billing.isDisposed()) {
            // The list holds only the one SKU whose details the query should fetch;
            // InventoryQueryListener looks up the same SKU.
            List<String> skuList = new ArrayList<>();
            skuList.add("500_px");
            billing.queryInventoryAsync(true, skuList, inventoryListener);
        }
    }
}
