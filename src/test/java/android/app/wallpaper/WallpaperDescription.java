package android.app.wallpaper;

/**
 * Test-classpath stand-in for the API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in
 * its method signatures. The SDK 35 android-all jar lacks it, so without this class WallpaperManager
 * fails to initialise under Robolectric. The shadow only uses it on API 36, so it needs no members.
 */
public final class WallpaperDescription {
}
