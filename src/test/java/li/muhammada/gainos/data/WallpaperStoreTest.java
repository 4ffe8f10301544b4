/*
 * Checks WallpaperStore's size cap, its removal of old files and its handling of the current
 * index, including whether that state survives rebuilding the singleton from the same app files.
 */
package li.muhammada.gainos.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import li.muhammada.gainos.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = AppTestSupport.freshApp();
    }

    @Test
    public void theStoreKeepsTheLastTenAndDropsTheOldestWithItsFiles() throws Exception {
        // Eleven stores against a cap of ten. The first one, 0.jpg, is the one dropped, and its
        // thumb_0.jpg goes with it.
        for (int i = 0; i < 11; i++)
            AppTestSupport.storeWallpaper(context, i + ".jpg", Color.RED);

        assertEquals(10, WallpaperStore.instance.getEntries().size());
        assertFalse(context.getFileStreamPath("0.jpg").exists());
        assertFalse(context.getFileStreamPath("thumb_0.jpg").exists());
        // The newest store becomes current and sits last among the ten kept, at index 9.
        assertEquals("10.jpg", WallpaperStore.instance.getCurrentFileName());
        assertEquals(9, WallpaperStore.instance.getCurrentIndex());
    }

    @Test
    public void removingBeforeTheCurrentKeepsItCurrentAcrossARestart() throws Exception {
        AppTestSupport.storeWallpaper(context, "a.jpg", Color.RED);
        AppTestSupport.storeWallpaper(context, "b.jpg", Color.RED);
        AppTestSupport.storeWallpaper(context, "c.jpg", Color.RED);
        // b.jpg is made current at index 1. Removing index 0 must shift it to index 0 rather than
        // leave index 1 pointing at c.jpg.
        WallpaperStore.instance.setCurrent(1);
        WallpaperStore.instance.removeAt(0);

        // Nulling the singleton and calling init again rebuilds the store from what was persisted,
        // the way an app restart would.
        WallpaperStore.instance = null;
        WallpaperStore.init(context);
        assertEquals(2, WallpaperStore.instance.getEntries().size());
        assertEquals("b.jpg", WallpaperStore.instance.getCurrentFileName());
        assertTrue(((WallpaperEntry) WallpaperStore.instance.getEntries().get(0)).isSelected());

        // Removing the entry that is current leaves the store with no current entry.
        WallpaperStore.instance.removeAt(0);
        assertFalse(WallpaperStore.instance.hasCurrent());
    }
}
