/*
 * Fills in the purchase screen's price once the inventory query completes, and hides the loading
 * spinner on both paths. A failure leaves the price text untouched. Success shows the SKU's price,
 * or an empty string when the inventory has no details for it.
 */
package li.muhammada.gainos.ui;

import android.view.View;
import android.widget.TextView;

import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.billing.iab.util.Inventory;
import li.muhammada.billing.iab.util.OnQueryInventoryFinishedListener;
import li.muhammada.billing.iab.util.SkuDetails;
import li.muhammada.gainos.R;
import li.muhammada.gainos.util.AppConfig;

class PriceInventoryListener implements OnQueryInventoryFinishedListener {
    final PreviewPurchaseScreen screen;

    PriceInventoryListener(final PreviewPurchaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        AppConfig.logDebug("Query inventory finished.");

        // Is it a failure?
        if (result.isFailure()) {
            AppConfig.logError("Failed to query inventory: " + result);
            screen.findViewById(R.id.price_spinner).setVisibility(View.GONE);
            return;
        }

        AppConfig.logDebug("Query inventory was successful.");
        SkuDetails itemDetails = inventory.getSkuDetails(screen.sku);
        // The empty default makes a missing SkuDetails blank the price label.
        String priceText = "";
        if (itemDetails != null) {
            priceText = itemDetails.getPrice();
            AppConfig.logDebug("upgrade price: " + priceText);
        }

        TextView priceTextView = (TextView)screen.findViewById(R.id.price_textview_view);
        priceTextView.setText(priceText);
        // The spinner is hidden only after the text has been set.
        screen.findViewById(R.id.price_spinner).setVisibility(View.GONE);
    }
}
