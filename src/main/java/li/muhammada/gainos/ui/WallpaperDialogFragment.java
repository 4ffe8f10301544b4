/*
 * Dialog fragment offering actions on one stored wallpaper: view its source page, share it, set it
 * or remove it. setWallpaper and setWallpaperIndex must be called before the dialog is shown,
 * because WallpaperOptionsListener reads both fields. That listener handles item taps by matching
 * label text.
 */
package li.muhammada.gainos.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import li.muhammada.gainos.R;
import li.muhammada.gainos.data.WallpaperEntry;

public class WallpaperDialogFragment extends DialogFragment {
    WallpaperEntry wallpaper;
    int wallpaperIndex;

    private AlertDialog buildOptionsDialog(final Context context) {
        String optionShow = this.getResources().getString(R.string.show_wallpaper);
        String optionSet = this.getResources().getString(R.string.set_wallpaper);
        String optionShare = this.getResources().getString(R.string.share_wallpaper);
        String optionRemove = this.getResources().getString(R.string.remove_wallpaper);

        // The order here decides each option's list position. The listener compares labels, not
        // positions, so reordering does not change which action runs.
        final String[] options = new String[]{optionShow, optionShare, optionSet, optionRemove};

        return new AlertDialog.Builder(context)
                .setTitle(R.string.wallpaper)
                .setItems(options,
                        new WallpaperOptionsListener(this, options,
                                optionShow, context, optionSet, optionShare, optionRemove))
                .create();
    }

    public static void viewWallpaper(final WallpaperEntry wallpaper, final Context context) {
        String webPage = wallpaper.getUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the entry's URL lets the system pick a handler, such as a browser.
        intent.setData(Uri.parse(webPage));
        context.startActivity(intent);
    }

    public static WallpaperDialogFragment newInstance() {
        return new WallpaperDialogFragment();
    }

    public void setWallpaper(WallpaperEntry wallpaper) {
        this.wallpaper = wallpaper;
    }

    public void setWallpaperIndex(int wallpaperIndex) {
        this.wallpaperIndex = wallpaperIndex;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildOptionsDialog(getActivity());
    }
}
