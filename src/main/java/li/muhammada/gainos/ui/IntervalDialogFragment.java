package li.muhammada.gainos.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import li.muhammada.gainos.MainActivity;
import li.muhammada.gainos.R;
import li.muhammada.gainos.util.IntervalOptions;

/**
 * Single-choice dialog for picking how often the wallpaper changes.
 */
public class IntervalDialogFragment extends DialogFragment {

    /**
     * Static so the settings screen can build and show the same dialog without a fragment.
     */
    public static AlertDialog buildIntervalDialog(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        IntervalOptions intervals = new IntervalOptions(context);
        // Defaults to 3600000 ms, one hour, when no interval has been saved yet.
        int interval = prefs.getInt("PREF_INTERVAL_MILLIS", 3600000);
        // Marks the saved interval as selected; IntervalOptions decides what happens with a value
        // that is not in its list.
        int checkedItem = intervals.getIndexForMillis(interval);

        return new AlertDialog.Builder(context)
                .setTitle(R.string.change_every)
                .setSingleChoiceItems(intervals.getLabels(), checkedItem,
                        new IntervalChoiceListener(prefs, intervals, context))
                .setPositiveButton(R.string.ok, new IntervalOffListener(context))
                .create();
    }

    /**
     * Refresh the user interface components if this prompt was activated from them, and dismiss the prompt
     *
     * @param context the context within which we are working
     * @param dialogInterface  the change prompt we are using as part of this flow
     */
    static void refreshAndDismiss(Context context, DialogInterface dialogInterface) {
        // Marks the service as started whenever either dialog button is used.
        MainActivity.setServiceStarted(true, context);
        // Only MainActivity has a status view to refresh; the settings screen updates its summary
        // through the dismiss listener.
        if (context instanceof MainActivity) {
            ((MainActivity) context).updateStatus();
        }
        dialogInterface.dismiss();
    }

    public static IntervalDialogFragment newInstance() {
        return new IntervalDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildIntervalDialog(getActivity());
    }
}
