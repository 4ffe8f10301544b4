/*
 * Closes the tag dialog on cancel without saving anything.
 */
package li.muhammada.gainos.ui;

import android.content.DialogInterface;

class TagCancelListener implements DialogInterface.OnClickListener {
    final TagPreference tagPreference;

    TagCancelListener(final TagPreference tagPreference) {
        this.tagPreference = tagPreference;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Dismissing leaves the stored tag and any preference summary unchanged.
        dialog.dismiss();
    }
}
