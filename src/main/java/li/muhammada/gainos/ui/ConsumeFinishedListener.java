/*
 * Receives the outcome of consuming a purchase, which InventoryQueryListener starts, and writes it
 * to the debug log.
 */
package li.muhammada.gainos.ui;

import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.billing.iab.util.OnConsumeFinishedListener;
import li.muhammada.billing.iab.util.Purchase;
import li.muhammada.gainos.util.AppConfig;

class ConsumeFinishedListener implements OnConsumeFinishedListener {
    final InventoryQueryListener listener;

    ConsumeFinishedListener(final InventoryQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        // A failure gets an extra log line; the result line below is logged in every case.
        if (result.isFailure()) {
            AppConfig.logDebug("Could not consume: " + result);
        }
        AppConfig.logDebug("consumed " + result);
    }
}
