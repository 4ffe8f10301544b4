/*
 * Fetches a new daydream image off the main thread, then shows it with a cross-fade and a slow
 * zoom. The background step swaps the two image views, picks a secondary image source and
 * downloads from it. The main-thread step loads either the fresh file or a random stored wallpaper
 * into the now-incoming view. All shared state lives on the daydream reached through the timer
 * task.
 */
package li.muhammada.gainos.ui;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import li.muhammada.gainos.R;
import li.muhammada.gainos.data.WallpaperEntry;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.source.SourceChooser;
import li.muhammada.gainos.source.WallpaperMode;
import li.muhammada.gainos.util.AppConfig;

class DownloadImageTask extends AsyncTask<Void, Void, Boolean> {
    final DreamTimerTask task;

    DownloadImageTask(final DreamTimerTask task) {
        this.task = task;
    }

    /**
     * The swap must come first: the view that was showing becomes outgoing, and showImage fills
     * the other one. The chosen source is kept on the daydream so its description can be read
     * later.
     */
    protected Boolean downloadImage(Void... unused) {
        ImageView v = this.task.dayDream.outgoingImage;
        this.task.dayDream.outgoingImage = this.task.dayDream.incomingImage;
        this.task.dayDream.incomingImage = v;
        this.task.dayDream.imageSource = SourceChooser.instance.getSecondarySource(WallpaperMode.SAVE);
        AppConfig.logDebug("downloader: " + task.dayDream.imageSource.getClass().getSimpleName());
        return this.task.dayDream.imageSource.download();
    }

    protected void showImage(Boolean downloadResult) {
        String filename;
        BitmapDrawable image;
        try {
            // On success the image is read from the private file fresh_image.jpg, and the title
            // shows that source's description.
            if (downloadResult) {
                FileInputStream input = task.dayDream.openFileInput("fresh_image.jpg");
                image = new BitmapDrawable(task.dayDream.getResources(), input);
                input.close();
                task.dayDream.titleView.setText(task.dayDream.imageSource.getDescription());
            } else {
                // just display a random image from the stored list
                List<WallpaperEntry> wallpapers = WallpaperStore.instance.getEntries();
                if (wallpapers.size() > 0) {
                    // Math.random() is below 1, so the index stays in range; with 3 entries, 0.7
                    // gives (int) 2.1 = 2.
                    int ix = (int) (Math.random() * wallpapers.size());
                    filename = wallpapers.get(ix).getFileName();
                    FileInputStream input = this.task.dayDream.openFileInput(filename);
                    image = new BitmapDrawable(this.task.dayDream.getResources(), input);
                    input.close();
                } else {
                    // A null drawable clears the incoming view, and the title tells the user that
                    // no images are stored.
                    image = null;
                    task.dayDream.titleView.setText(R.string.no_images_for_daydream);
                }
            }

            this.task.dayDream.incomingImage.setImageDrawable(image);
            this.task.dayDream.crossFade();
        } catch (IOException ex) {
            // An unreadable file skips the cross-fade, but the zoom below is still posted.
            AppConfig.logError("could not find downloaded image", ex);
        }

        // get the window size for proper assessment of zoom level
        Display display = this.task.dayDream.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // slowly zoom out of the new image
        this.task.dayDream.incomingImage.post(new ImageZoomRunnable(this, size));
    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        return downloadImage(unused);
    }

    @Override
    protected void onPostExecute(final Boolean downloadResult) {
        showImage(downloadResult);
    }
}
