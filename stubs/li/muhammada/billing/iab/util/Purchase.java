package li.muhammada.billing.iab.util;

/**
 * Part of the billing stand-in (see IabHelper): an owned item.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
