/*
 * Screen that previews a paid image source and offers a button to buy it. onCreate loads the
 * layout, connects a billing helper for the SKU from the launching intent and wires the preview
 * and buy entries. The helper reports results to the listener objects built here. onResume reruns
 * the inventory query while pendingPurchaseCheck is set, onActivityResult hands results to the
 * helper, and onDestroy releases it.
 */
package li.muhammada.gainos.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import li.muhammada.billing.iab.util.IabHelper;
import li.muhammada.billing.iab.util.OnQueryInventoryFinishedListener;
import li.muhammada.gainos.R;
import li.muhammada.gainos.encoding.StringDecoder;
import li.muhammada.gainos.util.AppConfig;

/**
 * Activity that allows the user to preview a specific image source.
 */
public class PreviewPurchaseScreen extends BasePreferenceActivity {
    /**
     * While true, each onResume with an idle helper queries the inventory again.
     */
    boolean pendingPurchaseCheck;
    String sku;
    OnQueryInventoryFinishedListener inventoryListener;
    /**
     * Holds just the one SKU taken from the intent.
     */
    List skuList;
    IabHelper billingHelper;
    private Preference buyPreference;
    SharedPreferences prefs;

    /**
     * Set up the billing helper for the SKU passed in the intent.
     */
    private void setupBilling() {
        // start the billing helper's connection to the billing service
        String keyString = StringDecoder.decode(StringDecoder.encodedTable);
        billingHelper = new IabHelper(this, keyString);
        billingHelper.enableDebugLogging(AppConfig.debug);

        // Read from the launching intent, where PreviewPurchaseClickListener puts it.
        sku = getIntent().getStringExtra("INTENT_PARAM_SKU");
        skuList = new ArrayList();
        skuList.add(sku);
        inventoryListener = new PriceInventoryListener(this);
        BillingSetupPurchaseListener setupListener = new BillingSetupPurchaseListener(this);
        billingHelper.startSetup(setupListener);
    }

    final void launchPurchase() {
        AppConfig.logDebug("Upgrade button clicked; launching purchase flow for upgrade.");
        PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
        // A click while the helper is busy does nothing, so the user must tap again.
        if (!billingHelper.isBusy()) {
            billingHelper.launchPurchaseFlow(this, sku, 181054, purchaseListener, "");
        }
    }

    @Override
    protected Integer getTitleResId() {
        int result = getIntent().getIntExtra("INTENT_PARAM_TITLE", -1);
        // -1 marks a missing extra, and null tells the base class not to set a title.
        if (result == -1) return null;
        else return result;
    }

    @Override
    protected boolean shouldAnimateStart() {
        // Turns off the slide for activities started from this screen; finishing it still slides.
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the helper can complete a purchase flow it launched.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        addPreferencesFromResource(R.xml.preview_purchase);
        // Looked up only after the resource is added; before that, findPreference finds nothing.
        buyPreference = findPreference(getString(R.string.buy));
        setupBilling();

        Preference previewImages = findPreference(getString(R.string.preview_images));
        previewImages.setOnPreferenceClickListener(new PreviewImagesClickListener(this));

        buyPreference.setOnPreferenceClickListener(new PurchaseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null) {
            // Releases the billing connection, and the field is then cleared.
            billingHelper.dispose();
        }
        billingHelper = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // retry the inventory query when one is pending
        if (!billingHelper.isBusy() && pendingPurchaseCheck) {
            try {
                billingHelper.queryInventoryAsync(true, skuList, inventoryListener);
            } catch (NullPointerException e) {
                setupBilling();
            }
        }
    }
}
