/*
 * Runs the whole app as a single JUnit test in native graphics mode, so the real home screen is
 * drawn into a bitmap rather than into an empty one.
 */
package li.muhammada.gainos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import imagefeeds.FeedServer;
import li.muhammada.gainos.data.WallpaperEntry;

/**
 * The app's start (see the README): runs the app in its host, Robolectric, with the image-feed
 * stand-in on 127.0.0.1, opens the home screen, prints what it shows and saves a picture of it
 * as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Three images are served, so the carousel has several entries to list.
        FeedServer feeds = AppTestSupport.startFeeds(AppTestSupport.freshApp(),
                "sunset-beach.jpg", "city-night.jpg", "mountain-lake.jpg");
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and laid out before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        System.out.println("Status: " + ((TextView) activity.findViewById(R.id.status)).getText());
        Gallery carousel = (Gallery) activity.findViewById(R.id.carousel);
        for (int i = 0; i < carousel.getAdapter().getCount(); i++)
            System.out.println("Carousel " + i + ": " + ((WallpaperEntry) carousel.getAdapter().getItem(i)).getFileName());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout. A zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist. Try-with-resources closes the file even if compress throws.
        try (OutputStream output = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("Picture of the screen: target/home.png");
        feeds.stop();
    }
}
