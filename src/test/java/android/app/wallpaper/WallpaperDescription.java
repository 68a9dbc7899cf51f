package android.app.wallpaper;

/**
 * Stands in for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager refers to; the Android 15
 * runtime (SDK 35) lacks it, and WallpaperManager can't load without it under Robolectric.
 */
public final class WallpaperDescription {
}
