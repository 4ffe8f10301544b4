/*
 * Runs the action chosen in the wallpaper options dialog, which it finds by comparing the tapped
 * item's text with each label. View opens the source URL, set asks MainActivity to apply the file,
 * share runs a background task, and remove deletes the entry at the fragment's index. The dialog
 * is dismissed afterwards in every case.
 */
package li.muhammada.gainos.ui;

import android.content.Context;
import android.content.DialogInterface;

import li.muhammada.gainos.MainActivity;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.util.AnalyticsTracker;

class WallpaperOptionsListener implements DialogInterface.OnClickListener {
    final WallpaperDialogFragment fragment;
    private final String[] options;
    private final String showLabel;
    private final Context context;
    private final String setLabel;
    private final String shareLabel;
    private final String removeLabel;

    WallpaperOptionsListener(final WallpaperDialogFragment fragment,
                             final String[] options,
                             final String showLabel,
                             final Context context,
                             final String setLabel,
                             final String shareLabel,
                             final String removeLabel)
    {
        this.fragment = fragment;
        this.options = options;
        this.showLabel = showLabel;
        this.context = context;
        this.setLabel = setLabel;
        this.shareLabel = shareLabel;
        this.removeLabel = removeLabel;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Labels are compared by text, so two options with identical strings would both resolve to
        // the first matching branch.
        if (this.options[which].equals(this.showLabel)) {
            // navigate to source URL
            WallpaperDialogFragment.viewWallpaper(this.fragment.wallpaper, this.context);
            AnalyticsTracker.logEvent("Home", "LongPress", "ViewWallpaper");
        } else if (this.options[which].equals(this.setLabel)) {
            // set wallpaper
            ((MainActivity) this.fragment.getActivity()).setWallpaper(fragment.wallpaperIndex, fragment.wallpaper.getFileName());
            AnalyticsTracker.logEvent("Home", "LongPress", "SelectWallpaper");
        } else if (this.options[which].equals(this.shareLabel)) {
            // share wallpaper
            new ShareWallpaperTask(this, this.context).execute();
        } else if (this.options[which].equals(removeLabel)) {
            // remove wallpaper
            WallpaperStore.instance.removeAt(fragment.wallpaperIndex);
            AnalyticsTracker.logEvent("Home", "LongPress", "RemoveWallpaper");
        }
        dialogInterface.dismiss();
    }
}
