/*
 * Tests the DayDream service on a Wi-Fi network against a local feed server. startDream does by
 * hand what the system normally does: it builds the dream, gives it a window and attaches it, then
 * starts dreaming. The tests cover a freshly downloaded image with its title, falling back to a
 * stored image, having no image at all, and how the dream settings screen changes the source and
 * window flags. tearDown stops any dream a test started, so its work ends before the next test's
 * fresh app.
 */
package li.muhammada.gainos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;

import java.awt.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import imagefeeds.FeedServer;
import li.muhammada.gainos.AppTestSupport;
import li.muhammada.gainos.R;
import li.muhammada.gainos.source.SourceChooser;
import li.muhammada.gainos.source.WallpaperMode;

@RunWith(RobolectricTestRunner.class)
public class DayDreamTest {
    private Context context;
    private FeedServer feeds;
    private DayDream dream;

    @Before
    public void setUp() throws Exception {
        context = AppTestSupport.freshApp();
        feeds = AppTestSupport.startFeeds(context, "sunset-beach.jpg", "city-night.jpg");
        AppTestSupport.network(context, ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // dream stays null in tests that never call startDream.
        if (dream != null)
            dream.onDreamingStopped();
        feeds.stop();
    }

    /** The system's part: the dream gets its window, is attached and starts dreaming. */
    private DayDream startDream() {
        // buildService creates the dream without a window. A PhoneWindow with the dream as its
        // callback is therefore set into the framework's private mWindow field by reflection, so
        // the dream's window calls find it. The field name must match that of the framework's
        // dream service.
        dream = Robolectric.buildService(DayDream.class).create().get();
        PhoneWindow window = new PhoneWindow(dream);
        WindowManager windowManager = (WindowManager) dream.getSystemService(Context.WINDOW_SERVICE);
        window.setWindowManager(windowManager, null, "dream");
        window.setCallback(dream);
        ReflectionHelpers.setField(dream, "mWindow", window);
        // the window's first traversal attaches it, which calls the dream's onAttachedToWindow
        windowManager.addView(window.getDecorView(), window.getAttributes());
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null titleView shows that onAttachedToWindow ran, which onDreamingStarted relies
        // on.
        assertNotNull(dream.titleView);
        dream.onDreamingStarted();
        return dream;
    }

    @Test
    public void dreamShowsAFreshImageWithItsTitle() {
        startDream();
        // The image is downloaded off the main thread, so the title is polled until the download
        // finishes.
        AppTestSupport.await(() -> dream.titleView.getText().length() > 0);

        assertEquals("city night - Flickr stand-in", dream.titleView.getText().toString());
        assertNotNull(dream.incomingImage.getDrawable());
        // The image that came in is held by the second of the two image views.
        assertEquals(R.id.dream_image_2, dream.incomingImage.getId());
        // The downloaded file exists only while the dream runs, and stopping the dream deletes it.
        assertTrue(context.getFileStreamPath("fresh_image.jpg").exists());

        dream.onDreamingStopped();
        assertFalse(context.getFileStreamPath("fresh_image.jpg").exists());
    }

    @Test
    public void withoutAFreshImageTheDreamShowsAStoredOne() throws Exception {
        // With the feed server stopped, nothing fresh can be downloaded, so the dream must show
        // the stored a.jpg.
        feeds.stop();
        AppTestSupport.storeWallpaper(context, "a.jpg", Color.RED);
        startDream();
        // An image is already showing right after start. The wait then lasts until the incoming
        // view is the second image view and holds a drawable.
        assertNotNull(dream.incomingImage.getDrawable());
        AppTestSupport.await(() -> dream.incomingImage.getId() == R.id.dream_image_2 && dream.incomingImage.getDrawable() != null);

        // A stored image is shown without any title.
        assertEquals("", dream.titleView.getText().toString());
    }

    @Test
    public void withNoImageAtAllTheDreamSaysSo() {
        // No feed and an empty store, so the dream shows the no-images message and no picture.
        feeds.stop();
        startDream();
        AppTestSupport.await(() -> dream.titleView.getText().length() > 0);

        assertEquals(context.getString(R.string.no_images_for_daydream), dream.titleView.getText().toString());
        assertNull(dream.incomingImage.getDrawable());
    }

    @Test
    public void dreamSettingsChangeWhatTheDreamReads() {
        // With telephony present and only a mobile network, the secondary SAVE source's download
        // fails under the default dream settings.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        AppTestSupport.network(context, ConnectivityManager.TYPE_MOBILE);
        SourceChooser.initialize(context);
        assertFalse(SourceChooser.instance.getSecondarySource(WallpaperMode.SAVE).download());

        DreamSettings settings = Robolectric.buildActivity(DreamSettings.class).setup().get();
        // Each of the three toggles is clicked once, flipping it from its default.
        for (int key : new int[]{R.string.pref_dream_only_use_wifi, R.string.pref_dream_show_status_bar, R.string.pref_dream_keep_bright})
            settings.findPreference(context.getString(key)).performClick(settings.getPreferenceScreen());
        // The looper is drained so that preference listeners have run before the source is asked
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        // After the toggles the same download succeeds, and the started dream is fullscreen and
        // not kept bright.
        assertTrue(SourceChooser.instance.getSecondarySource(WallpaperMode.SAVE).download());
        startDream();
        assertTrue(dream.isFullscreen());
        assertFalse(dream.isScreenBright());
        // the dream's first download ends within this test, not in the next one's fresh app
        AppTestSupport.await(() -> dream.titleView.getText().length() > 0);
    }
}
