package li.muhammada.gainos.source;

/**
 * What a source does with the image it downloads.
 */
public enum WallpaperMode {
    /** The image becomes a history entry and the system wallpaper. */
    SET_WALLPAPER,
    /** The image is saved as fresh_image.jpg for the daydream. */
    SAVE
}
