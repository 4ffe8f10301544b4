/*
 * Carousel cell that shows a wallpaper's thumbnail, a loading spinner and a selection highlight.
 * The constructor inflates the layout into this view and caches the image view. setThumbnail then
 * loads the bitmap for a given entry and sets the spinner and highlight from that same entry.
 */
package li.muhammada.gainos.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import li.muhammada.gainos.R;
import li.muhammada.gainos.data.WallpaperEntry;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.util.AppConfig;

/**
 * View of a wallpaper's thumbnail image.
 */
public class CarouselItemView extends RelativeLayout {
    /**
     * Cached in the constructor so each setThumbnail call avoids a view lookup.
     */
    private ImageView thumbnailView;

    public CarouselItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children of this view.
        inflater.inflate(R.layout.carousel_item, this);
        thumbnailView = (ImageView)findViewById(R.id.image);
    }

    private void updateHighlight(WallpaperEntry wallpaper) {
        // Selected entries show the highlight rectangle; others remove it from layout with GONE.
        findViewById(R.id.highlight_rect).setVisibility(wallpaper.isSelected() ? View.VISIBLE : View.GONE);
    }

    public void setThumbnail(WallpaperEntry wallpaper) {
        String imageFile = wallpaper.getFileName();
        try {
            BitmapDrawable image;
            // the next and the loading wallpaper use the placeholder image from the assets
            if (imageFile.equals("next_wallpaper.png")
                    || imageFile.equals("loading")) {
                InputStream input = getContext().getAssets().open("next_wallpaper.png");
                image = new BitmapDrawable(getResources(), input);
                input.close();
            } else {
                String smallImageFile = WallpaperStore.thumbnailName(imageFile);
                FileInputStream input = getContext().openFileInput(smallImageFile);
                image = new BitmapDrawable(getResources(), input);
                input.close();
            }
            thumbnailView.setImageDrawable(image);

            // show or hide 'loading' spinner
            if (imageFile.equals("loading")) {
                findViewById(R.id.loading_spinner).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.loading_spinner).setVisibility(View.GONE);
            }
            updateHighlight(wallpaper);
        } catch (IOException e) {
            // On a read failure the image, spinner and highlight all keep their previous state,
            // because the exception skips every update after the failed open or close.
            AppConfig.logError("could not set carousel image (" + imageFile + ")", e);
        }
    }
}
