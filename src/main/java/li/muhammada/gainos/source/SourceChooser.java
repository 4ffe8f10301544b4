package li.muhammada.gainos.source;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import li.muhammada.gainos.R;
import li.muhammada.gainos.util.AppConfig;
import li.muhammada.gainos.util.PurchaseChecker;

/**
 * Chooses the source of the next image, and keeps each source with its list of images: one set
 * for the wallpaper service and one for the daydream, so that cancelling one leaves the other.
 */
public class SourceChooser {

    // Singleton instance
    public static SourceChooser instance = null;

    public static void initialize(Context context) {

        // Later contexts are ignored once the chooser exists.
        if (instance == null)
            instance = new SourceChooser(context.getApplicationContext());
    }

    private final Context context;
    /**
     * Each map is keyed by feed resource id plus mode name. A source keeps its list and given set
     * for as long as it stays in the map.
     */
    private final Map<String, ImageSource> primarySources = new HashMap<String, ImageSource>();
    private final Map<String, ImageSource> secondarySources = new HashMap<String, ImageSource>();

    private SourceChooser(Context context) {
        this.context = context;
    }

    /**
     * The wallpaper service's source.
     */
    public ImageSource getPrimarySource(WallpaperMode mode) {
        return choose(primarySources, mode, false);
    }

    /**
     * The daydream's source, which follows the daydream's Wi-Fi-only setting.
     */
    public ImageSource getSecondarySource(WallpaperMode mode) {
        return choose(secondarySources, mode, true);
    }

    /**
     * The next choose builds new sources, with empty lists and nothing given.
     */
    public synchronized void clearSources() {
        primarySources.clear();
        secondarySources.clear();
    }

    /**
     * Synchronized, so two threads asking at once can't build two sources for one key.
     */
    private synchronized ImageSource choose(Map<String, ImageSource> sources, WallpaperMode mode, boolean forDaydream) {
        int feedId = chooseFeed();
        String key = feedId + mode.name();
        ImageSource source = sources.get(key);
        if (source == null) {
            // Only the Flickr feed has a JSON parser. Every other feed is read as RSS.
            if (feedId == R.string.feed_flickr)
                source = new FlickrSource(context, mode, forDaydream);
            else
                source = new RssSource(context, mode, feedId, forDaydream);
            sources.put(key, source);
        }
        // A source handed to a new download is no longer cancelled by an earlier one.
        source.setCancelled(false);
        return source;
    }

    /**
     * DeviantArt while it is enabled; with premium access, Flickr with the Flickr share's chance
     * and 500px otherwise; else Flickr.
     */
    private int chooseFeed() {
        if (AppConfig.isDeviantArtEnabled())
            return R.string.feed_deviantart;

        if (PurchaseChecker.hasPremiumAccess(context)) {
            int share = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    context.getString(R.string.pref_percentage_flickr),
                    context.getResources().getInteger(R.integer.pref_default_percentage_flickr));
            // Math.random() lies in [0, 1), so with a share of 30, 30 % of draws give Flickr and
            // 70 % 500px. A share of 100 always gives Flickr, and 0 never does.
            if (Math.random() * 100 >= share)
                return R.string.feed_500px;
        }
        return R.string.feed_flickr;
    }
}
