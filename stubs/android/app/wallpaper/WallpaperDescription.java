/*
 * Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, on the test class path
 * only. Robolectric 4.18.1's ShadowWallpaperManager names this class in its method signatures, and
 * Android 15 (SDK 35, the host here) lacks it, so WallpaperManager fails to load without it. The
 * shadow never calls it on SDK 35: it has no members.
 */
package android.app.wallpaper;

/**
 * Android's real class implements Parcelable; this one does not.
 */
public final class WallpaperDescription {
}
