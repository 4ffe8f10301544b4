package android.app.wallpaper;

/**
 * Host's part: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its methods, so on
 * SDK 35, which lacks it, WallpaperManager can't load. This empty class lets the shadow load.
 */
public final class WallpaperDescription {
}
