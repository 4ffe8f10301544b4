package li.muhammada.gainos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import imagefeeds.FeedServer;
import li.muhammada.gainos.data.WallpaperEntry;
import li.muhammada.gainos.data.WallpaperStore;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Context context;
    private FeedServer feeds;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Gallery carousel;

    @Before
    public void setUp() throws Exception {
        context = AppTestSupport.freshApp();
        feeds = AppTestSupport.startFeeds(context, "sunset-beach.jpg", "city-night.jpg");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        carousel = (Gallery) activity.findViewById(R.id.carousel);
    }

    @After
    public void tearDown() {
        feeds.stop();
    }

    private void tapNext() {
        int last = carousel.getAdapter().getCount() - 1;
        carousel.performItemClick(null, last, -1);
        AppTestSupport.runDownloadService(context);
    }

    @Test
    public void nextItemDownloadsAWallpaper() {
        tapNext();

        assertEquals(1, WallpaperStore.instance.getEntries().size());
        String file = WallpaperStore.instance.getCurrentFileName();
        assertTrue(context.getFileStreamPath(file).exists());
        assertTrue(context.getFileStreamPath(WallpaperStore.thumbnailName(file)).exists());
        assertTrue(WallpaperStore.instance.getCurrentUrl().endsWith("/photos/city-night.jpg"));
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(context.getString(R.string.changing_wallpaper), ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(3600000, shadowOf(alarms).getNextScheduledAlarm().interval);
        assertEquals(2, carousel.getAdapter().getCount());
        assertEquals(file, ((WallpaperEntry) carousel.getSelectedItem()).getFileName());
        assertTrue(((TextView) activity.findViewById(R.id.status)).getText().toString().startsWith("Active"));
    }
}
