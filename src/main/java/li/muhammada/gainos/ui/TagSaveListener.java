/*
 * Saves the text typed into the tag dialog under the R.string.tag key. When the dialog came from a
 * preference, it also shows the tag as that preference's summary.
 */
package li.muhammada.gainos.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.widget.EditText;

import li.muhammada.gainos.R;

class TagSaveListener implements DialogInterface.OnClickListener {
    final TagPreference tagPreference;
    private final EditText input;

    TagSaveListener(final TagPreference tagPreference, final EditText input) {
        this.tagPreference = tagPreference;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Editable tagEdit = this.input.getText();
        // save the tag that user entered
        SharedPreferences.Editor editor = this.tagPreference.sharedPrefs.edit();
        editor.putString(this.tagPreference.context.getString(R.string.tag), tagEdit.toString());
        // commit writes the value before returning.
        editor.commit();
        // show tag on preference summary
        if (tagPreference.preference != null) {
            // This runs only when TagPreference was built with a preference; from a view, only the
            // stored value changes.
            tagPreference.preference.setSummary(tagEdit.toString());
        }
    }
}
