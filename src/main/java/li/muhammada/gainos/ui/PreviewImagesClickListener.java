package li.muhammada.gainos.ui;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the preview page of the source that came with the screen's intent.
 */
class PreviewImagesClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final PreviewPurchaseScreen screen;

    PreviewImagesClickListener(PreviewPurchaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        // The page opens in whatever app handles a view intent for this address.
        Uri page = Uri.parse(screen.getIntent().getStringExtra("INTENT_PARAM_PREVIEW_URL"));
        screen.startActivity(new Intent(Intent.ACTION_VIEW, page));
        return true;
    }
}
