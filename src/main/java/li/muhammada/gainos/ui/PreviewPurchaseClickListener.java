/*
 * Click handler that opens the preview-and-purchase screen for one paid source. It passes the
 * source's title, SKU, preview URL and purchase preference key as extras.
 */
package li.muhammada.gainos.ui;

import android.content.Intent;

import li.muhammada.gainos.R;

class PreviewPurchaseClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SourcesScreen screen;

    PreviewPurchaseClickListener(SourcesScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        Intent intent = new Intent(screen, PreviewPurchaseScreen.class);
        // The title goes in as an int resource id because PreviewPurchaseScreen reads it with
        // getIntExtra. The SKU is read there with getStringExtra, so both extra types must stay as
        // they are.
        intent.putExtra("INTENT_PARAM_TITLE", R.string._500px);
        intent.putExtra("INTENT_PARAM_SKU", "500_px");
        intent.putExtra("INTENT_PARAM_PREVIEW_URL", screen.getString(R.string._500px_preview));
        intent.putExtra("INTENT_PARAM_PURCHASED_PREF", "PREF_PURCHASED_500PX");
        screen.startActivity(intent);
        return true;
    }
}
