package imagefeeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the image services (Flickr's public photo feed, 500px's popular photos RSS and
 * DeviantArt's search RSS), which can't be reached here: a small HTTP server on 127.0.0.1 that
 * serves the three feeds in their formats, built from the images in a folder, and the images
 * themselves. An image's tags are the words of its file name; the Flickr feed keeps the images
 * that have one of the requested tags.
 */
public class FeedServer {
    public static final String FLICKR = "/services/feeds/photos_public.gne?format=json&nojsoncallback=1&tags=";
    public static final String PX500 = "/popular.rss";
    public static final String DEVIANTART = "/rss.xml?q=boost%3Apopular";

    private final File folder;
    private final HttpServer server;

    public FeedServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/services/feeds/photos_public.gne", this::flickr);
        server.createContext("/popular.rss", this::px500);
        server.createContext("/rss.xml", this::deviantArt);
        server.createContext("/images/", this::image);
        server.start();
    }

    /** The address of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private List<String> images() {
        String[] names = folder.list((dir, name) -> name.endsWith(".jpg") || name.endsWith(".png"));
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static String title(String image) {
        return image.substring(0, image.lastIndexOf('.')).replaceAll("[-_]", " ");
    }

    private void flickr(HttpExchange exchange) throws IOException {
        List<String> wanted = new ArrayList<String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : (query == null ? "" : query).split("&"))
            if (parameter.startsWith("tags="))
                for (String tag : URLDecoder.decode(parameter.substring(5), "UTF-8").split(","))
                    if (!tag.trim().isEmpty())
                        wanted.add(tag.trim().toLowerCase());

        StringBuilder items = new StringBuilder();
        for (String image : images()) {
            List<String> tags = Arrays.asList(title(image).toLowerCase().split(" "));
            if (!wanted.isEmpty() && wanted.stream().noneMatch(tags::contains))
                continue;
            items.append(items.length() == 0 ? "" : ",")
                    .append("{\"title\":\"").append(title(image))
                    .append("\",\"link\":\"").append(url("/photos/" + image))
                    .append("\",\"media\":{\"m\":\"").append(url("/images/" + image))
                    .append("\"},\"author\":\"nobody@flickr.com (\\\"Flickr stand-in\\\")\",\"tags\":\"")
                    .append(String.join(" ", tags)).append("\"}");
        }
        send(exchange, "application/json", "{\"title\":\"Recent Uploads\",\"items\":[" + items + "]}");
    }

    private void px500(HttpExchange exchange) throws IOException {
        StringBuilder items = new StringBuilder();
        for (String image : images())
            items.append("<item><title>").append(title(image))
                    .append("</title><link>").append(url("/photos/" + image))
                    .append("</link><description><![CDATA[<a href=\"").append(url("/photos/" + image))
                    .append("\"><img src=\"").append(url("/images/" + image))
                    .append("\"></a>]]></description><author>500px stand-in</author></item>");
        send(exchange, "application/rss+xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\">"
                + "<channel><title>500px: Popular</title>" + items + "</channel></rss>");
    }

    private void deviantArt(HttpExchange exchange) throws IOException {
        StringBuilder items = new StringBuilder();
        for (String image : images())
            items.append("<item><title>").append(title(image))
                    .append("</title><link>").append(url("/photos/" + image))
                    .append("</link><media:credit role=\"author\">DeviantArt stand-in</media:credit><media:content url=\"")
                    .append(url("/images/" + image)).append("\" medium=\"image\"/></item>");
        send(exchange, "application/rss+xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>DeviantArt: popular</title>" + items + "</channel></rss>");
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        if (!images().contains(name)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "image/jpeg", Files.readAllBytes(new File(folder, name).toPath()));
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        send(exchange, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
