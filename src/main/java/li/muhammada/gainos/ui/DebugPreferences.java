/*
 * Debug preference screen loaded from debug_prefs, whose consume-upgrade entry gets a
 * DebugPreferenceClickListener. initBilling creates a billing helper with the key from
 * StringDecoder and builds the inventory listener. It then builds the setup listener, which
 * receives the inventory listener, and starts setup.
 */
package li.muhammada.gainos.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import li.muhammada.billing.iab.util.IabHelper;
import li.muhammada.gainos.R;
import li.muhammada.gainos.encoding.StringDecoder;
import li.muhammada.gainos.util.AppConfig;

/**
 * Preference panel for debug options.
 */
public class DebugPreferences extends PreferenceActivity {
    final void initBilling() {
        final IabHelper helper = new IabHelper(this, StringDecoder.decode(StringDecoder.encodedTable));
        helper.enableDebugLogging(AppConfig.debug);
        final InventoryQueryListener inventoryListener = new InventoryQueryListener(this, helper);
        final BillingSetupListener setupListener = new BillingSetupListener(this, helper, inventoryListener);
        // Called last, once both listeners hold the helper.
        helper.startSetup(setupListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_prefs);
        // The resource must be added first; before that, findPreference finds nothing.
        Preference upgrade = findPreference(getString(R.string.debug_consume_upgrade));
        upgrade.setOnPreferenceClickListener(new DebugPreferenceClickListener(this));
    }
}
