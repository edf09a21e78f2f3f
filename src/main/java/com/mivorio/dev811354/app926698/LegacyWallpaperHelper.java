/*
 * Decides how the wallpaper is set on old devices. prefersIntent always answers false, hasFallback
 * is true only below API 9, and openFallback then starts the system's set-wallpaper screen.
 */
package com.mivorio.dev811354.app926698;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** Wallpaper paths for devices below API 9 (Gingerbread). */
public final class LegacyWallpaperHelper {
    private LegacyWallpaperHelper() {
    }

    /** Devices below API 9 write the wallpaper straight to WallpaperManager, not through a chooser. */
    public static boolean prefersIntent() {
        return false;
    }

    /** Below API 9, a chooser that no app takes is replaced by the system's wallpaper picker. */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    public static void openFallback(Activity activity) {
        // Starts ACTION_SET_WALLPAPER without a chooser; if no app handles it, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
