/*
 * Click handler that opens a mail chooser for support and then logs the tap. The address, a
 * bracketed subject and a body carrying the app name and version are prefilled.
 */
package li.muhammada.gainos.ui;

import android.content.Intent;

import li.muhammada.gainos.R;
import li.muhammada.gainos.util.AnalyticsTracker;

class SupportClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsScreen screen;

    SupportClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(final android.preference.Preference preference) {
        Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail.
        feedbackIntent.setType("message/rfc822");
        feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{screen.getString(R.string.email)});
        // The subject reads "[", the English app name, "] " and the support label.
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT,
                "[" + screen.getString(R.string.app_name_english) + "] " + screen.getString(R.string.support)
        );
        feedbackIntent.putExtra(Intent.EXTRA_TEXT,
                screen.getString(R.string.app_name_english) + " v" + screen.getVersionString()
                        + screen.getString(R.string.type_your_message_below)
        );
        try {
            // Any exception, such as no app handling the intent, is swallowed, so the event is
            // still logged and the click still counts as handled.
            screen.startActivity(Intent.createChooser(feedbackIntent, screen.getString(R.string.send_mail_using)));
        } catch (Exception e) {
            // no app to send the mail
        }
        AnalyticsTracker.logEvent("Settings", "Tap", "Support");

        return true;
    }
}
