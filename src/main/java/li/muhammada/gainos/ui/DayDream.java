/*
 * Screen-saver service that shows the current wallpaper and refreshes it on a timer.
 * onAttachedToWindow initializes the wallpaper store, source chooser and analytics, applies the
 * two dream preferences and loads the current image into the incoming view. onDreamingStarted
 * schedules a DreamTimerTask every minute. onDreamingStopped cancels it, deletes a temporary image
 * file, clears the sources and reports the session length. crossFade swaps the two stacked image
 * views over one second.
 */
package li.muhammada.gainos.ui;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.dreams.DreamService;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

import li.muhammada.gainos.R;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.source.ImageSource;
import li.muhammada.gainos.source.SourceChooser;
import li.muhammada.gainos.util.AnalyticsTracker;
import li.muhammada.gainos.util.AppConfig;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class DayDream extends DreamService {

    /**
     * Starts fully transparent, and crossFade fades it to zero again, so this is the view being
     * replaced.
     */
    ImageView outgoingImage;
    ImageView incomingImage;
    TextView titleView;
    ImageSource imageSource;
    /**
     * Set when the window attaches; onDreamingStopped subtracts it to get the dream duration in
     * milliseconds.
     */
    private long startTime;
    /**
     * Stays null until dreaming starts, hence the null check when dreaming stops.
     */
    private Timer timer = null;

    final void crossFade() {
        outgoingImage.animate().alpha(0).setDuration(1000).withLayer();
        incomingImage.animate().alpha(1).setDuration(1000).withLayer();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The store and chooser must be initialized before getCurrentFileName below reads the
        // store.
        WallpaperStore.init(this);
        SourceChooser.initialize(this);
        AnalyticsTracker.startSession(this);
        startTime = System.currentTimeMillis();

        setContentView(R.layout.day_dream);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The status bar preference defaults to shown, so by default the dream is not fullscreen.
        setFullscreen(!prefs.getBoolean(getString(R.string.pref_dream_show_status_bar), true));
        setScreenBright(prefs.getBoolean(getString(R.string.pref_dream_keep_bright), true));

        outgoingImage = (ImageView)findViewById(R.id.dream_image_2);
        outgoingImage.setAlpha(0.0f);
        incomingImage = (ImageView)findViewById(R.id.dream_image_1);
        String fileName = WallpaperStore.instance.getCurrentFileName();
        try {
            // With no current file name the incoming view keeps whatever image the layout gives
            // it, but it still gets center-crop scaling.
            if (fileName != null) {
                FileInputStream input = openFileInput(fileName);
                BitmapDrawable image = new BitmapDrawable(getResources(), input);
                input.close();
                incomingImage.setImageDrawable(image);
            }
            incomingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (IOException e) {
            AppConfig.logError("Could not find current wallpaper", e);
        }

        titleView = (TextView)findViewById(R.id.dream_title);
        // A TextView runs a marquee only while it is selected, so this lets a long title scroll if
        // the layout uses marquee ellipsizing.
        titleView.setSelected(true);
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        DreamTimerTask task = new DreamTimerTask(this);
        timer = new Timer();
        // A delay of 0 runs the task right away, then again every 60000 ms.
        timer.schedule(task, 0, 60000); // update it once per minute.
    }

    @Override
    public void onDreamingStopped() {
        super.onDreamingStopped();
        if (timer != null) {
            timer.cancel();
        }
        // deleteFile removes the file of that name from app-private storage and just returns false
        // when it does not exist.
        deleteFile("fresh_image.jpg");
        SourceChooser.instance.clearSources();
        long duration = System.currentTimeMillis() - startTime;
        AnalyticsTracker.endSession(this);
        EasyTracker.getTracker().sendTiming("DaydreamService", duration, "Duration", "Daydream");
    }
}
