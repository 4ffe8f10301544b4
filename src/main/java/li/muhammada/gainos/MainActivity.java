/*
 * Runs the home screen: a carousel built from WallpaperStore's entries plus one trailing item for
 * the next download, a status line, and the interval, tag and settings buttons. The static helpers
 * need only a Context. They keep two flags in the default shared preferences, schedule the
 * broadcast to WallpaperReceiver, and write a stored file to the system wallpaper. The activity
 * registers as the store's listener in onCreate, and it listens for the local carousel-update
 * broadcast only between onResume and onPause; either path rebuilds the carousel. Tapping the
 * trailing item sets both flags before sending the first broadcast, so the rebuilt carousel
 * already shows the loading item.
 */
package li.muhammada.gainos;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import li.muhammada.gainos.data.WallpaperAdapter;
import li.muhammada.gainos.data.WallpaperEntry;
import li.muhammada.gainos.data.WallpaperListener;
import li.muhammada.gainos.data.WallpaperReceiver;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.source.SourceChooser;
import li.muhammada.gainos.ui.IntervalDialogFragment;
import li.muhammada.gainos.ui.SettingsScreen;
import li.muhammada.gainos.ui.TagPreference;
import li.muhammada.gainos.ui.WallpaperDialogFragment;
import li.muhammada.gainos.util.AnalyticsTracker;
import li.muhammada.gainos.util.AppConfig;
import li.muhammada.gainos.util.IntervalOptions;
import li.muhammada.gainos.util.PurchaseChecker;
import li.muhammada.gainos.util.ShareHelper;

/**
 * The home screen: a carousel of the stored wallpapers and the next-wallpaper item, the status,
 * and the interval, tag and settings buttons.
 */
public class MainActivity extends FragmentActivity implements WallpaperListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    // Static methods
    public static void setServiceStarted(boolean started, Context context) {

        // commit writes synchronously, so a read made right after, such as the one in
        // updateStatus, already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_SERVICE_STARTED", started).commit();
    }

    /**
     * While a download is under way the carousel shows the loading item in place of the next one.
     */
    public static void setDownloading(boolean downloading, Context context) {

        // refreshCarousel reads this flag to name the trailing item, so it must be set before the
        // carousel is rebuilt.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_DOWNLOADING", downloading).commit();
    }

    /**
     * With first, the receiver gets the intent now and the download task sets the repeating alarm;
     * without, the alarm is set here. Both use the same request code, so one replaces the other.
     */
    public static void startAlarm(Context context, boolean first) {

        // With no saved choice the interval is 3600000 ms, one hour. The same value goes into the
        // intent and becomes the alarm's period.
        int interval = PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_INTERVAL_MILLIS", 3600000);
        Intent intent = new Intent(context, WallpaperReceiver.class);
        intent.putExtra("com.example.gainos.INTENT_KEY_FIRST", first);
        intent.putExtra("com.example.gainos.INTENT_KEY_INTERVAL", interval);

        if (first) {
            // A plain broadcast arrives at once and creates no PendingIntent, so isAlarmScheduled
            // stays false until the alarm branch runs.
            context.sendBroadcast(intent);
        } else {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and replaces
            // its extras. Setting the alarm again with it replaces the earlier alarm instead of
            // adding a second one.
            PendingIntent pi = PendingIntent.getBroadcast(context, 123456, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. The first firing is
            // one interval from now, for example 3600000 ms later with the default, and the system
            // may shift each firing to batch it with others.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pi);
        }
    }

    public static boolean isAlarmScheduled(Context context) {

        Intent intent = new Intent(context, WallpaperReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating an intent. The lookup matches without
        // the extras because intent matching ignores extras.
        return PendingIntent.getBroadcast(context, 123456, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Makes a stored file the system wallpaper.
     */
    public static Boolean applyWallpaper(Context context, String fileName) {

        try {
            // The file is read from the app's private files directory. A missing file throws
            // FileNotFoundException, which is an IOException, so the method returns FALSE.
            InputStream input = context.openFileInput(fileName);
            try {
                WallpaperManager.getInstance(context).setStream(input);
            } finally {
                // The stream is closed whether setStream succeeds or throws.
                input.close();
            }
            return Boolean.TRUE;
        } catch (IOException e) {
            AppConfig.logError("could not set the wallpaper (" + fileName + ")", e);
            return Boolean.FALSE;
        }
    }

    // Variables
    private Gallery carousel;
    private TextView statusView;
    /**
     * Rebuilds the carousel when a local broadcast asks for it. A missing extra means no jump to
     * the newest wallpaper.
     */
    private final BroadcastReceiver carouselReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCarousel(intent.getBooleanExtra("com.example.gainos.INTENT_ANIMATE_CAROUSEL", false));
        }
    };

    public void updateStatus() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // On a fresh install the started flag is false, which gives the status "Inactive, changing
        // every 1 hour".
        String state = getString(prefs.getBoolean("PREF_SERVICE_STARTED", false) ? R.string.active : R.string.inactive);
        statusView.setText(getString(R.string.status, state, new IntervalOptions(this).getSelectedLabel()));
    }

    public void setWallpaper(int index, String fileName) {

        // The store's current index moves only when the file actually became the wallpaper. The
        // carousel is rebuilt in either case so its highlight follows the store.
        if (applyWallpaper(this, fileName))
            WallpaperStore.instance.setCurrent(index);
        refreshCarousel(false);
    }

    /**
     * Shows the stored wallpapers and, last, the next-wallpaper item; with moveToNewest the
     * newest wallpaper is brought to the middle, else the current one.
     */
    private void refreshCarousel(boolean moveToNewest) {

        List entries = WallpaperStore.instance.getEntries();
        // stored is counted before the trailing item is added, so the trailing item sits at
        // position stored, one past the last wallpaper.
        int stored = entries.size();
        boolean downloading = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_DOWNLOADING", false);
        // While a download is flagged, the trailing item is named "loading", and onItemClick
        // ignores taps on it.
        entries.add(new WallpaperEntry(downloading ? "loading" : "next_wallpaper.png", ""));

        carousel.setAdapter(new WallpaperAdapter(this, entries));
        // Example with two stored wallpapers: moveToNewest animates to position 1. Otherwise the
        // store's current index is selected, or position 2, the trailing item, when there is no
        // current index.
        if (moveToNewest && stored > 0)
            carousel.setSelection(stored - 1, true);
        else if (WallpaperStore.instance.hasCurrent())
            carousel.setSelection(WallpaperStore.instance.getCurrentIndex());
        else
            carousel.setSelection(stored);
    }

    // From WallpaperListener
    @Override
    public void onChanged() {

        refreshCarousel(false);
    }

    // The interval and settings buttons
    @Override
    public void onClick(View view) {

        // onCreate attaches this listener only to the interval and settings buttons, so every
        // other id here is the settings button.
        if (view.getId() == R.id.interval_button) {
            IntervalDialogFragment.newInstance().show(getSupportFragmentManager(), "interval");
            AnalyticsTracker.logEvent("Home", "Tap", "IntervalButton");
        } else {
            startActivity(new Intent(this, SettingsScreen.class));
        }
    }

    // Tap: a stored wallpaper is set, the next item downloads one
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        WallpaperEntry entry = (WallpaperEntry) parent.getItemAtPosition(position);
        // Positions below the stored count are wallpapers, and a position equals its store index.
        if (position < WallpaperStore.instance.getEntries().size()) {
            setWallpaper(position, entry.getFileName());
            AnalyticsTracker.logEvent("Home", "Tap", "SelectWallpaper");
        } else if (!entry.getFileName().equals("loading")) {
            // The flags are set and the carousel and status refreshed before the broadcast, so
            // "loading" and "Active" appear at once.
            setServiceStarted(true, this);
            setDownloading(true, this);
            refreshCarousel(false);
            updateStatus();
            // With first set, the receiver gets the intent now and no alarm is set here.
            startAlarm(this, true);
            AnalyticsTracker.logEvent("Home", "Tap", "NextWallpaper");
        }
    }

    // Long-press: the options of a stored wallpaper
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Returning false for the trailing item leaves the long press unhandled, so no dialog
        // opens.
        if (position >= WallpaperStore.instance.getEntries().size())
            return false;

        WallpaperDialogFragment dialog = WallpaperDialogFragment.newInstance();
        dialog.setWallpaper((WallpaperEntry) parent.getItemAtPosition(position));
        dialog.setWallpaperIndex(position);
        dialog.show(getSupportFragmentManager(), "wallpaper");
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Config, store and source chooser are set up before the listener is registered and before
        // onResume's refreshCarousel reads the store.
        AppConfig.init(this);
        WallpaperStore.init(this);
        SourceChooser.initialize(this);
        WallpaperStore.instance.setListener(this);

        setContentView(R.layout.main);
        carousel = (Gallery) findViewById(R.id.carousel);
        carousel.setOnItemClickListener(this);
        carousel.setOnItemLongClickListener(this);
        statusView = (TextView) findViewById(R.id.status);
        findViewById(R.id.interval_button).setOnClickListener(this);
        findViewById(R.id.tag_button).setOnClickListener(new TagPreference(this));
        findViewById(R.id.settings_button).setOnClickListener(this);

        AdView adView = (AdView) findViewById(R.id.ad_view);
        // With premium access the banner is removed from the layout and no ad is requested.
        if (PurchaseChecker.hasPremiumAccess(this))
            adView.setVisibility(View.GONE);
        else
            adView.loadAd(AppConfig.buildAdRequest());
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Broadcasts sent while the activity is paused are not delivered, so onResume also
        // refreshes the carousel itself.
        LocalBroadcastManager.getInstance(this).registerReceiver(carouselReceiver,
                new IntentFilter("com.example.gainos.INTENT_UPDATE_CAROUSEL"));
        refreshCarousel(false);
        updateStatus();
    }

    @Override
    protected void onPause() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(carouselReceiver);
        super.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The analytics session spans the visible period from onStart to onStop.
        AnalyticsTracker.startSession(this);
    }

    @Override
    protected void onStop() {

        super.onStop();
        AnalyticsTracker.endSession(this);
    }

    @Override
    protected void onDestroy() {

        // the shared images are no longer needed once the app is left
        ShareHelper.instance.deleteTempFiles();
        super.onDestroy();
    }
}
