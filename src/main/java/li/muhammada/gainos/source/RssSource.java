/*
 * Parses an RSS feed with a pull parser and emits an Image when each item element closes. The
 * image address comes from a content element's url attribute, or else from the first img src
 * inside a description. The page, title and author come from the link, title and credit, creator
 * or author elements. Namespace prefixes are dropped, so media:content and media:credit match
 * content and credit.
 */
package li.muhammada.gainos.source;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An RSS feed of images: 500px's popular photos, with the image in the description's img tag, and
 * DeviantArt's search, with the image in media:content and the author in media:credit.
 */
class RssSource extends ImageSource {
    private static final Pattern IMAGE = Pattern.compile("<img[^>]+src=\"([^\"]+)\"");

    RssSource(Context context, WallpaperMode mode, int feedId, boolean forDaydream) {
        super(context, mode, feedId, forDaydream);
    }

    @Override
    List<Image> parse(String feed) throws Exception {
        List<Image> images = new ArrayList<Image>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(feed));
        String url = null, page = "", title = "", author = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // An item without an image address is dropped. The fields reset afterwards so values
            // do not carry into the next item.
            if (event == XmlPullParser.END_TAG && localName(parser).equals("item")) {
                if (url != null)
                    images.add(new Image(url, page, title, author));
                url = null;
                page = title = author = "";
            }
            if (event != XmlPullParser.START_TAG)
                continue;
            String name = localName(parser);
            // A content url replaces any address taken from a description, whichever element comes
            // first.
            if (name.equals("content") && parser.getAttributeValue(null, "url") != null) {
                url = parser.getAttributeValue(null, "url");
            } else if (name.equals("description")) {
                // nextText moves the parser to the description's end tag.
                Matcher image = IMAGE.matcher(parser.nextText());
                if (url == null && image.find())
                    url = image.group(1);
            } else if (name.equals("link")) {
                page = parser.nextText();
            } else if (name.equals("title")) {
                title = parser.nextText();
            } else if (name.equals("credit") || name.equals("creator") || name.equals("author")) {
                author = parser.nextText();
            }
        }
        return images;
    }

    private static String localName(XmlPullParser parser) {
        String name = parser.getName();
        // Without a colon, indexOf returns -1 and substring(0) keeps the whole name.
        // "media:credit" becomes "credit".
        return name.substring(name.indexOf(':') + 1);
    }
}
