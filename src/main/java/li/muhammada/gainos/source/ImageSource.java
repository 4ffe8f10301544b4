/*
 * Downloads one image per call for the wallpaper service or the daydream. Subclasses supply parse
 * and may extend feedUrl. download reads the feed, takes the first image whose address has not
 * been given yet, fetches and decodes it, and stores it either as the single daydream file or as a
 * timestamped wallpaper with a thumbnail and a store entry. The list, the given set, the last
 * image and the saved file persist between calls, so one instance reused per feed and mode works
 * through its list. loadWallpaper passes the saved file to MainActivity.applyWallpaper.
 */
package li.muhammada.gainos.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import li.muhammada.gainos.MainActivity;
import li.muhammada.gainos.R;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.util.AppConfig;

/**
 * A service of images. Each download takes the next image of the service's list that this source
 * has not given yet, reading the list again when the feed's address changes or the list is used up,
 * and saves it as its mode says; every failure gives FALSE, never null.
 */
public abstract class ImageSource {

    /**
     * One image of a service's list.
     */
    static class Image {
        final String url;
        final String page;
        final String title;
        final String author;

        Image(String url, String page, String title, String author) {
            this.url = url;
            this.page = page;
            this.title = title;
            this.author = author;
        }
    }

    final Context context;
    final SharedPreferences prefs;
    private final WallpaperMode mode;
    private final int feedId;
    private final boolean forDaydream;
    private List<Image> images = new ArrayList<Image>();
    /**
     * This set of addresses is cleared only when a fresh read of the feed still has nothing new,
     * so an image repeats only after every listed image has been given.
     */
    private final Set<String> given = new HashSet<String>();
    /**
     * The address the current list was read from. When it changes, for example after a new Flickr
     * tag, the feed is read again.
     */
    private String listUrl;
    private Image last;
    /**
     * The file written by the last successful download. loadWallpaper reads it right after
     * download returns.
     */
    private String savedFile;
    /**
     * The field is volatile so a setCancelled call from another thread is seen during a download.
     * It is checked after decoding and again in loadWallpaper.
     */
    private volatile boolean cancelled;

    ImageSource(Context context, WallpaperMode mode, int feedId, boolean forDaydream) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.mode = mode;
        this.feedId = feedId;
        this.forDaydream = forDaydream;
    }

    /**
     * Reads the list of images from the service's feed.
     */
    abstract List<Image> parse(String feed) throws Exception;

    /**
     * The feed's address: the string resource, unless the default preferences hold another under
     * the resource's name.
     */
    String feedUrl() {
        // For example, for the entry name feed_flickr a preference saved under the key
        // "feed_flickr" replaces the resource's address.
        return prefs.getString(context.getResources().getResourceEntryName(feedId), context.getString(feedId));
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Boolean download() {
        // A daydream source gives up before any network traffic.
        if (forDaydream && offWifi())
            return Boolean.FALSE;

        try {
            String url = feedUrl();
            // On the first call listUrl is null, so the feed is read. Later calls reuse the list
            // while the address is unchanged and read the feed again once the list has no image
            // left to give.
            Image image = url.equals(listUrl) ? next() : null;
            if (image == null) {
                images = parse(new String(fetch(url), "UTF-8"));
                listUrl = url;
                image = next();
            }
            if (image == null) {
                // The feed lists nothing new: its images are given again from the first.
                given.clear();
                image = next();
            }
            // Reached only when the feed lists no image at all.
            if (image == null)
                return Boolean.FALSE;
            // The address is marked before fetching, so an image that fails to fetch or decode is
            // skipped next time rather than retried.
            given.add(image.url);

            byte[] data = fetch(image.url);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray returns null for data that is not an image. A cancelled download
            // saves nothing, but its image stays marked as given.
            if (bitmap == null || cancelled)
                return Boolean.FALSE;

            if (mode == WallpaperMode.SAVE) {
                // SAVE overwrites the same file each time and adds no thumbnail or store entry.
                savedFile = "fresh_image.jpg";
                save(savedFile, data);
            } else {
                // The millisecond timestamp gives each wallpaper its own file name.
                savedFile = "wallpaper_" + System.currentTimeMillis() + ".jpg";
                save(savedFile, data);
                save(WallpaperStore.thumbnailName(savedFile), thumbnail(bitmap));
                WallpaperStore.instance.addEntry(savedFile, image.page);
            }
            last = image;
            return Boolean.TRUE;
        } catch (Exception e) {
            AppConfig.logError("could not download from " + getClass().getSimpleName(), e);
            return Boolean.FALSE;
        }
    }

    /**
     * Downloads an image and makes it the system wallpaper.
     */
    public Boolean loadWallpaper() {
        if (!download() || cancelled)
            return Boolean.FALSE;
        return MainActivity.applyWallpaper(context, savedFile);
    }

    /**
     * The title and author of the last image.
     */
    public String getDescription() {
        if (last == null)
            return "";
        // For example, title "Dawn" with author "A" gives "Dawn - A"; with an empty author the
        // result is the title alone.
        return last.author.length() > 0 ? last.title + " - " + last.author : last.title;
    }

    private Image next() {
        // Returns the first image in feed order that has not been given.
        for (Image image : images)
            if (!given.contains(image.url))
                return image;
        return null;
    }

    private boolean offWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        boolean onWifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        // Having no active network counts as being off Wi-Fi. When the setting is unset, it
        // defaults to on.
        return !onWifi && prefs.getBoolean(context.getString(R.string.pref_dream_only_use_wifi), true);
    }

    private void save(String fileName, byte[] data) throws IOException {
        // MODE_PRIVATE replaces any existing file with the same name.
        OutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            output.write(data);
        } finally {
            output.close();
        }
    }

    private static byte[] thumbnail(Bitmap bitmap) {
        int height = 240;
        // The width keeps the aspect ratio: 320 by 200 gives 320 * 240 / 200 = 384. The Math.max
        // calls keep both the divisor and the width at least 1.
        int width = Math.max(1, bitmap.getWidth() * height / Math.max(1, bitmap.getHeight()));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, 85, output);
        return output.toByteArray();
    }

    private static byte[] fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Waits are capped at 15 s to connect and 30 s per read; a stalled server raises an
        // IOException instead of blocking.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200, such as 404, becomes an IOException, which download
            // catches.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop reads 8 KB chunks until read returns -1 at the end of the stream.
            for (int count; (count = input.read(buffer)) != -1; )
                output.write(buffer, 0, count);
            return output.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
