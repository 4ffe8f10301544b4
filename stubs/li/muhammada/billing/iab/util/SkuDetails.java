package li.muhammada.billing.iab.util;

/**
 * Part of the billing stand-in (see IabHelper): an item's price in the store.
 */
public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
