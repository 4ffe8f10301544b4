package li.muhammada.gainos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import imagefeeds.FeedServer;
import li.muhammada.gainos.data.WallpaperDownloadService;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.source.SourceChooser;
import li.muhammada.gainos.util.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part for tests and the launcher: the feed stand-in with a few images, the process's
 * singletons, the services that Android would start, and waiting for background work.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** A fresh process: the app's singletons are made again for this test's application. */
    public static Context freshApp() {
        // The chooser's initialize keeps an existing instance, so both singletons are cleared. The
        // app's init calls then build them against this test's application.
        WallpaperStore.instance = null;
        SourceChooser.instance = null;
        AppConfig.init(RuntimeEnvironment.getApplication());
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the feed stand-in on 127.0.0.1 over solid-colour images and points the sources at it. */
    public static FeedServer startFeeds(Context context, String... names) throws IOException {
        File folder = Files.createTempDirectory("feeds").toFile();
        for (int i = 0; i < names.length; i++)
            writeImage(new File(folder, names[i]), i % 2 == 0 ? Color.ORANGE : Color.BLUE);
        FeedServer server = new FeedServer(folder);
        // These keys are the feeds' resource names. ImageSource.feedUrl reads a value stored under
        // them in place of the string resource.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("feed_flickr", server.url(FeedServer.FLICKR))
                .putString("feed_500px", server.url(FeedServer.PX500))
                .putString("feed_deviantart", server.url(FeedServer.DEVIANTART))
                .commit();
        return server;
    }

    /** A stored wallpaper with its thumbnail, as a download leaves it. */
    public static void storeWallpaper(Context context, String name, Color colour) throws IOException {
        writeImage(new File(context.getFilesDir(), name), colour);
        writeImage(new File(context.getFilesDir(), WallpaperStore.thumbnailName(name)), colour);
        // The store must exist before addEntry. Its init is called for every wallpaper stored.
        WallpaperStore.init(context);
        WallpaperStore.instance.addEntry(name, "http://127.0.0.1/photos/" + name);
    }

    private static void writeImage(File file, Color colour) throws IOException {
        // Tests compare the system wallpaper's width of 320 and the thumbnail height of 240 with
        // this 320 × 200 size.
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, 320, 200);
        ImageIO.write(image, "jpg", file);
    }

    /** The active network: a ConnectivityManager type, or none below 0. */
    public static void network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info means no active network, so offWifi sees no Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, as background work finishes. */
    public static void await(BooleanSupplier condition) {
        // Gives up after 20 s. The assert below reports a timeout when the condition still fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper runs results that background work posts to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the download service that the receiver asked for, as Android would, and waits for it to stop. */
    public static void runDownloadService(Context context) {
        // Idling first lets the receiver's request to start the service be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue("no service started", intent != null);
        WallpaperDownloadService service = Robolectric.buildService(WallpaperDownloadService.class, intent)
                .create().startCommand(0, 1).get();
        // Returns only once the service has called stopSelf.
        await(() -> shadowOf(service).isStoppedBySelf());
    }
}
