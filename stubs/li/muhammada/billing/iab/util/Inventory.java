package li.muhammada.billing.iab.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the billing stand-in (see IabHelper): what the store owns and prices for the queried
 * items.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
