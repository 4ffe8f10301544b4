package li.muhammada.billing.iab.util;

/**
 * Part of the billing stand-in (see IabHelper).
 */
public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
