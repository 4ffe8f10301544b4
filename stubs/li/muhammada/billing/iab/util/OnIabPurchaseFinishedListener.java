package li.muhammada.billing.iab.util;

/**
 * Part of the billing stand-in (see IabHelper).
 */
public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
