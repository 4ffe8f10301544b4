package li.muhammada.billing.iab.util;

/**
 * Part of the billing stand-in (see IabHelper).
 */
public interface OnQueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
