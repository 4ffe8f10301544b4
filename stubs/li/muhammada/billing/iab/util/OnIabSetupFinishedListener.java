package li.muhammada.billing.iab.util;

/**
 * Part of the billing stand-in (see IabHelper).
 */
public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
