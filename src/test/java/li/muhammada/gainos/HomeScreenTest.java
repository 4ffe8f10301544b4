/*
 * Robolectric tests that drive MainActivity end to end against a local FeedServer serving three
 * images. Native graphics lets bitmaps decode and the wallpaper be read back. Each test starts
 * with fresh singletons and feeds and builds the activity through setup. Helpers tap the trailing
 * item and run the download service the receiver started, long-press stored items, and confirm the
 * interval dialog. Assertions check the store, the private files, the shadow's system wallpaper,
 * scheduled alarms, toasts and the status text.
 */
package li.muhammada.gainos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import imagefeeds.FeedServer;
import li.muhammada.gainos.data.WallpaperEntry;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.ui.SettingsScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private Context context;
    private FeedServer feeds;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Gallery carousel;
    private File sharedFile;

    @Before
    public void setUp() throws Exception {
        // The singletons are reset before startFeeds, which writes the feed addresses into this
        // application's preferences. startFeeds colours the three images orange, blue and orange
        // by position.
        context = AppTestSupport.freshApp();
        feeds = AppTestSupport.startFeeds(context, "sunset-beach.jpg", "city-night.jpg", "lake-dawn.jpg");
    }

    @After
    public void tearDown() {
        feeds.stop();
    }

    private void start() {
        // setup runs through create, start and resume, so onResume's refreshCarousel has already
        // filled the carousel.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        carousel = (Gallery) activity.findViewById(R.id.carousel);
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.status)).getText().toString();
    }

    private WallpaperEntry item(int position) {
        return (WallpaperEntry) carousel.getAdapter().getItem(position);
    }

    private void tapNext() {
        // The last adapter position is the trailing item, and performItemClick calls onItemClick
        // directly.
        carousel.performItemClick(null, carousel.getAdapter().getCount() - 1, -1);
        AppTestSupport.runDownloadService(context);
    }

    private AlertDialog longPress(int position) {
        // The listener is called directly, and the looper is idled so the dialog fragment is shown
        // before the latest dialog is read.
        carousel.getOnItemLongClickListener().onItemLongClick(carousel, null, position, -1);
        shadowOf(activity.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The looper is idled after each step so that the fragment transaction and the click both run.
     */
    private void intervalOk() {
        activity.findViewById(R.id.interval_button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /** How many of this process's open file descriptors read the named file. */
    private static long openDescriptors(String name) throws IOException {
        // On Linux each entry under /proc/self/fd is a symbolic link to an open file. Entries that
        // cannot be read are not counted.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            return descriptors.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).endsWith(name);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    private Bitmap systemWallpaper() {
        // The shadow keeps the bitmap last written through setStream for FLAG_SYSTEM.
        return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void homeScreenShowsStoredWallpapersStatusButtonsAndAd() throws Exception {
        AppTestSupport.storeWallpaper(context, "a.jpg", Color.RED);
        AppTestSupport.storeWallpaper(context, "b.jpg", Color.GREEN);
        start();

        // The count is two stored wallpapers plus the trailing item.
        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals("next_wallpaper.png", item(2).getFileName());
        // b.jpg at position 1 means refreshCarousel took the current-index branch. Without a
        // current entry it would select position 2.
        assertEquals("b.jpg", ((WallpaperEntry) carousel.getSelectedItem()).getFileName());
        carousel.getAdapter().getView(1, null, carousel);
        // After the thumbnail view is built, no descriptor may remain open on b.jpg's thumbnail.
        assertEquals(0, openDescriptors(WallpaperStore.thumbnailName("b.jpg")));
        assertEquals("Inactive, changing every 1 hour", status());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals("Advertisement", ((TextView) activity.findViewById(R.id.ad_view)).getText().toString());

        activity.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adBannerIsHiddenWithPremiumAccess() {
        // The test expects this preference to count as premium access.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_PURCHASED_500PX", true).commit();
        start();

        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void nextItemDownloadsAWallpaper() {
        start();
        tapNext();

        assertEquals(1, WallpaperStore.instance.getEntries().size());
        String file = WallpaperStore.instance.getCurrentFileName();
        assertTrue(context.getFileStreamPath(file).exists());
        // The height of 240 comes from ImageSource's thumbnail.
        assertEquals(240, BitmapFactory.decodeFile(context.getFileStreamPath(WallpaperStore.thumbnailName(file)).getPath()).getHeight());
        assertTrue(WallpaperStore.instance.getCurrentUrl().endsWith("/photos/city-night.jpg"));
        // The feed images are 320 by 200, and the width shows the wallpaper was set unscaled.
        assertEquals(320, systemWallpaper().getWidth());
        assertEquals(context.getString(R.string.changing_wallpaper), ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The one-hour default becomes the alarm's period once the first download has run.
        assertEquals(3600000, shadowOf(alarms).peekNextScheduledAlarm().interval);
        // One stored wallpaper plus the trailing item.
        assertEquals(2, carousel.getAdapter().getCount());
        assertEquals(file, ((WallpaperEntry) carousel.getSelectedItem()).getFileName());
        assertEquals("Active, changing every 1 hour", status());
    }

    @Test
    public void failedDownloadAddsNothing() {
        // With the server stopped, fetching fails and download returns FALSE. The trailing item's
        // name shows the downloading flag is cleared after a failure too.
        feeds.stop();
        start();
        tapNext();

        assertEquals(context.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(WallpaperStore.instance.getEntries().isEmpty());
        assertEquals("next_wallpaper.png", item(0).getFileName());
    }

    @Test
    public void choosingAnIntervalSavesItAndReschedules() {
        start();
        activity.findViewById(R.id.interval_button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // 10, 15, 30 minutes, 1, 2 hours
        dialog.getListView().performItemClick(null, 4, -1);

        // 2 * 3600000 = 7200000 ms. The alarm has the same period because startAlarm reads the
        // saved value.
        assertEquals(2 * 3600000, PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_INTERVAL_MILLIS", 0));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2 * 3600000, shadowOf(alarms).peekNextScheduledAlarm().interval);
        assertEquals("Active, changing every 2 hours", status());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okSetsAnAlarmOnlyWhenNoneIsSet() {
        start();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first OK schedules the only alarm. The second, five minutes later, keeps the same
        // trigger time, so no alarm is set again.
        intervalOk();
        assertTrue(MainActivity.isAlarmScheduled(context));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        long trigger = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMinutes(5));
        intervalOk();
        assertEquals(trigger, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void pickingAStoredWallpaperSetsAndHighlightsIt() throws Exception {
        AppTestSupport.storeWallpaper(context, "a.jpg", Color.RED);
        AppTestSupport.storeWallpaper(context, "b.jpg", Color.GREEN);
        start();
        // Position 0 is a.jpg, whose red shows in the system wallpaper's pixel.
        carousel.performItemClick(null, 0, -1);

        assertEquals(0, WallpaperStore.instance.getCurrentIndex());
        assertTrue(item(0).isSelected());
        assertFalse(item(1).isSelected());
        int pixel = systemWallpaper().getPixel(10, 10);
        assertTrue(android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 50);
        View view = carousel.getAdapter().getView(0, null, carousel);
        assertEquals(View.VISIBLE, view.findViewById(R.id.highlight_rect).getVisibility());
    }

    private Bitmap share(int position) {
        // Menu item 1 shares. The share runs in the background, so the test waits for an activity
        // to start. The started intent wraps the share intent in EXTRA_INTENT, which carries the
        // file in EXTRA_STREAM.
        shadowOf(longPress(position)).clickOnItem(1);
        AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        sharedFile = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        return BitmapFactory.decodeFile(sharedFile.getPath());
    }

    @Test
    public void longPressShowsSharesSetsAndRemoves() throws Exception {
        AppTestSupport.storeWallpaper(context, "a.jpg", Color.RED);
        AppTestSupport.storeWallpaper(context, "b.jpg", Color.GREEN);
        start();

        // The menu items exercised here: 0 opens the page, 1 shares, 2 sets, 3 removes.
        shadowOf(longPress(0)).clickOnItem(0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/photos/a.jpg", page.getDataString());

        // without premium the share carries the stamp in its top left corner
        assertTrue(android.graphics.Color.red(share(0).getPixel(20, 20)) < 80);

        // Setting a.jpg makes index 0 current and the wallpaper red.
        shadowOf(longPress(0)).clickOnItem(2);
        assertEquals(0, WallpaperStore.instance.getCurrentIndex());
        assertTrue(android.graphics.Color.red(systemWallpaper().getPixel(10, 10)) > 200);

        // Removing a.jpg deletes its file, and b.jpg moves to position 0.
        shadowOf(longPress(0)).clickOnItem(3);
        assertEquals(1, WallpaperStore.instance.getEntries().size());
        assertFalse(context.getFileStreamPath("a.jpg").exists());
        assertEquals("b.jpg", item(0).getFileName());

        assertTrue(sharedFile.exists());
        // Destroying the activity runs onDestroy, whose deleteTempFiles removes the shared copy.
        controller.pause().stop().destroy();
        assertFalse(sharedFile.exists());
    }

    @Test
    public void sharingWithPremiumHasNoStamp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_PURCHASED_500PX", true).commit();
        AppTestSupport.storeWallpaper(context, "a.jpg", Color.RED);
        start();

        // A strong red at (20, 20) shows that no stamp covers that corner.
        assertTrue(android.graphics.Color.red(share(0).getPixel(20, 20)) > 200);
    }

    @Test
    public void tagButtonSavesTheTagThatFlickrSearchesAtTheNextDownload() {
        start();
        tapNext();
        assertTrue(WallpaperStore.instance.getCurrentUrl().endsWith("/photos/city-night.jpg"));
        activity.findViewById(R.id.tag_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("sunset");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("sunset", PreferenceManager.getDefaultSharedPreferences(context).getString("Tag", null));
        // The new tag changes the Flickr address, so listUrl no longer matches and the feed is
        // read again.
        tapNext();
        assertTrue(WallpaperStore.instance.getCurrentUrl().endsWith("/photos/sunset-beach.jpg"));
    }

    @Test
    public void aFeedWithNothingNewGivesItsImagesAgain() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Tag", "sunset").commit();
        start();
        tapNext();
        // The tag's feed yields sunset-beach.jpg on the first tap. On the second tap nothing new
        // is left, so the given set is cleared and the same image is given again as a second
        // entry.
        tapNext();

        assertEquals(context.getString(R.string.changing_wallpaper), ShadowToast.getTextOfLatestToast());
        assertEquals(2, WallpaperStore.instance.getEntries().size());
        assertTrue(WallpaperStore.instance.getCurrentUrl().endsWith("/photos/sunset-beach.jpg"));
    }
}
