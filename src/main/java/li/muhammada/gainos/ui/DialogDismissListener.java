/*
 * Dialog button handler that only dismisses the dialog whose button was pressed.
 */
package li.muhammada.gainos.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final LegalClickListener parent;

    DialogDismissListener(LegalClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
