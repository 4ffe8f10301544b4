/*
 * Reads Flickr's public JSON feed, searched with the tag the user saved. The address is
 * ImageSource's base with the URI-encoded tag appended. Each element of the items array becomes an
 * Image built from its media.m address, link, title, and the name quoted inside its author field.
 */
package li.muhammada.gainos.source;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import li.muhammada.gainos.R;

/**
 * Flickr's public photo feed (JSON), searched with the saved tag.
 */
class FlickrSource extends ImageSource {
    /** The feed gives the author as nobody@flickr.com ("name"). */
    private static final Pattern AUTHOR = Pattern.compile("\\(\"(.*)\"\\)");

    FlickrSource(Context context, WallpaperMode mode, boolean forDaydream) {
        super(context, mode, R.string.feed_flickr, forDaydream);
    }

    @Override
    String feedUrl() {
        // With no saved tag this appends nothing. Uri.encode escapes the tag, so "red car" becomes
        // "red%20car".
        return super.feedUrl() + Uri.encode(prefs.getString(context.getString(R.string.tag), ""));
    }

    @Override
    List<Image> parse(String feed) throws Exception {
        List<Image> images = new ArrayList<Image>();
        JSONArray items = new JSONObject(feed).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // The greedy group takes the text between the first (" and the last "). When nothing
            // matches, the author is empty.
            Matcher author = AUTHOR.matcher(item.optString("author"));
            images.add(new Image(item.getJSONObject("media").getString("m"), item.getString("link"),
                    item.optString("title"), author.find() ? author.group(1) : ""));
        }
        return images;
    }
}
