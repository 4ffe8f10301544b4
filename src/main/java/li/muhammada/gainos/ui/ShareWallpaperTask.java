/*
 * Builds a share intent for the selected wallpaper off the main thread. It then launches the
 * intent on the main thread and records the elapsed time as a timed analytics event.
 */
package li.muhammada.gainos.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import li.muhammada.gainos.util.AnalyticsTracker;
import li.muhammada.gainos.util.ShareHelper;

class ShareWallpaperTask extends AsyncTask<Void, Void, Intent> {
    final WallpaperOptionsListener listener;
    private final Context context;
    private long startTime;

    ShareWallpaperTask(final WallpaperOptionsListener listener, final Context context) {
        this.listener = listener;
        this.context = context;
    }

    protected Intent createShareIntent(Void... unused) {
        // start timing the share
        this.startTime = AnalyticsTracker.startTimedEvent("Share");
        return ShareHelper.createShareIntent(this.listener.fragment.wallpaper.getFileName(),
                this.listener.fragment.wallpaper.getUrl(), this.context);
    }

    protected void launchShare(Intent shareIntent) {
        // A null intent skips both the launch and the timing, so no share event is logged.
        if (shareIntent != null) {
            this.context.startActivity(shareIntent);
            AnalyticsTracker.endTimedEvent(this.startTime, "Home", "LongPress", "Share");
        }
    }

    @Override
    protected Intent doInBackground(Void... unused) {
        return this.createShareIntent(unused);
    }

    @Override
    protected void onPostExecute(final Intent shareIntent) {
        launchShare(shareIntent);
    }
}
