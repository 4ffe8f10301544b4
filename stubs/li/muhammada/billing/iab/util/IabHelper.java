package li.muhammada.billing.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the store's in-app billing service, which is not rebuilt here. It answers unpaid:
 * setup succeeds, the inventory owns nothing and has no prices, and a purchase flow fails. Only a
 * test's own call to own, setPrice or grantNextPurchase changes that. Callbacks come on the main
 * thread.
 */
public class IabHelper {
    private static final Set<String> owned = new HashSet<String>();
    private static final Map<String, String> prices = new HashMap<String, String>();
    private static boolean purchaseGranted;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;
    private boolean busy;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests: the store owns the item. */
    public static void own(String sku) {
        owned.add(sku);
    }

    /** For tests: the store gives the item's details with this price. */
    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** For tests: the next purchase flow succeeds. */
    public static void grantNextPurchase() {
        purchaseGranted = true;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        answer(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus,
            final OnQueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        for (String sku : skus) {
            if (owned.contains(sku))
                inventory.purchases.put(sku, new Purchase(sku));
            if (querySkuDetails && prices.containsKey(sku))
                inventory.details.put(sku, new SkuDetails(prices.get(sku)));
        }
        answer(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String payload) {
        final boolean granted = purchaseGranted;
        purchaseGranted = false;
        if (granted)
            owned.add(sku);
        answer(new Runnable() {
            public void run() {
                if (granted)
                    listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Purchase successful."), new Purchase(sku));
                else
                    listener.onIabPurchaseFinished(new IabResult(IabResult.ITEM_UNAVAILABLE, "Not paid."), null);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        owned.remove(purchase.getSku());
        answer(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }

    private void answer(final Runnable callback) {
        busy = true;
        handler.post(new Runnable() {
            public void run() {
                busy = false;
                if (!disposed)
                    callback.run();
            }
        });
    }
}
