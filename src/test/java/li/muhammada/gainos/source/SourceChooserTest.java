/*
 * Exercises SourceChooser's choice of primary source and what a source's download does, against a
 * local feed server with two images. Both singletons are set up against a fresh app before each
 * test. Preferences and the debuggable flag are changed between downloads to move the choice from
 * one source to another. The helper asserts that each load succeeds and returns the description
 * that names the source used.
 */
package li.muhammada.gainos.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import imagefeeds.FeedServer;
import li.muhammada.gainos.AppTestSupport;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SourceChooserTest {
    private Context context;
    private SharedPreferences prefs;
    private FeedServer feeds;

    @Before
    public void setUp() throws Exception {
        context = AppTestSupport.freshApp();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        feeds = AppTestSupport.startFeeds(context, "sunset-beach.jpg", "city-night.jpg");
        WallpaperStore.init(context);
        // WallpaperStore is initialised before SourceChooser, so source downloads record their
        // entries in a store built for this fresh app.
        SourceChooser.initialize(context);
    }

    @After
    public void tearDown() {
        feeds.stop();
    }

    /**
     * A fresh primary source is asked for on each call, so preference changes made since the
     * previous call take effect.
     */
    private String download() {
        ImageSource source = SourceChooser.instance.getPrimarySource(WallpaperMode.SET_WALLPAPER);
        assertTrue(source.loadWallpaper());
        return source.getDescription();
    }

    @Test
    public void premiumWithNoFlickrShareTakes500pxAndDebugTakesDeviantArt() {
        assertEquals("city night - Flickr stand-in", download());

        // With the purchase flag set and a 0% share for the default source, every primary download
        // goes to the purchased source.
        prefs.edit().putBoolean("PREF_PURCHASED_500PX", true).putInt("PREF_PERCENTAGE_FLICKR", 0).commit();
        assertEquals("city night - 500px stand-in", download());

        // The flag alone is not enough. AppConfig.init must run again to read it, before the
        // preference can switch the source.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppConfig.init(context);
        prefs.edit().putBoolean("Use DeviantArt", true).commit();
        assertEquals("city night - DeviantArt stand-in", download());
        // Each of the three successful loads added one store entry.
        assertEquals(3, WallpaperStore.instance.getEntries().size());
    }

    @Test
    public void aCancelledSourceWritesAndSetsNothing() {
        ImageSource source = SourceChooser.instance.getPrimarySource(WallpaperMode.SET_WALLPAPER);
        // The source is cancelled before loading starts. It must then report failure and leave the
        // store, the files directory and the system wallpaper untouched.
        source.setCancelled(true);

        assertFalse(source.loadWallpaper());
        assertTrue(WallpaperStore.instance.getEntries().isEmpty());
        assertEquals(0, context.getFilesDir().list().length);
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
