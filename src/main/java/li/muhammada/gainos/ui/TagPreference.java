/*
 * Edits a tag stored in the default shared preferences under the key given by the R.string.tag
 * resource. The dialog is prefilled with the current tag and suggests a random example. Save and
 * cancel go to separate listeners, which read this object's context, prefs and optional
 * preference.
 */
package li.muhammada.gainos.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import li.muhammada.gainos.R;
import li.muhammada.gainos.util.AnalyticsTracker;

/**
 * Shows a dialog for editing the tag, opened from a button or from a preference.
 */
public class TagPreference implements Preference.OnPreferenceClickListener, View.OnClickListener {

    final Context context;
    /**
     * Null when built from a view; the save listener then skips the summary update.
     */
    final Preference preference;
    final SharedPreferences sharedPrefs;

    public TagPreference(Context context) {
        this(context, null);
    }

    public TagPreference(Context context, Preference preference) {
        this.context = context;
        this.preference = preference;
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Displays a dialog asking for the tag.
     */
    private void showTagDialog() {
        final String[] tagSuggestions = context.getResources().getStringArray(R.array.suggested_tags);
        // Math.random() is below 1, so the index stays in range; an empty suggestion array would
        // throw.
        String tagSuggestion = tagSuggestions[(int) (Math.random() * tagSuggestions.length)];
        // The resource string is a format pattern, and the chosen suggestion fills its
        // placeholder.
        String suggestionMessage = String.format(Locale.US, context.getString(R.string.tag_suggestion), tagSuggestion);
        EditText tagInput = new EditText(context);
        // Reads the same key that TagSaveListener writes; an absent value shows as empty text.
        tagInput.setText(sharedPrefs.getString(context.getString(R.string.tag), ""));
        new AlertDialog.Builder(context)
                .setTitle(R.string.tag)
                .setMessage(suggestionMessage)
                .setView(tagInput)
                .setPositiveButton(R.string.ok, new TagSaveListener(this, tagInput))
                .setNegativeButton(R.string.cancel, new TagCancelListener(this))
                .show();
        AnalyticsTracker.logEvent("Home", "Tap", "TagButton");
    }

    /** @see View.OnClickListener#onClick(View) */
    @Override
    public void onClick(View v) {
        // NOTE: the tag button on the home screen
        showTagDialog();
    }

    /**
     * Displays a dialog asking for the tag.
     * @see Preference.OnPreferenceClickListener#onPreferenceClick(Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        showTagDialog();
        // Returning true marks the click handled.
        return true;
    }
}
