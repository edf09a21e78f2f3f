/*
 * Exposes compile-time switches through static getters; isRestricted always returns false, because
 * the constant is fixed.
 */
package com.mivorio.dev811354.app926698;

/** Switches of this build. */
public final class BuildFlags {
    /** A restricted build turns the set-as-wallpaper action off; this build is not restricted. */
    private static final boolean RESTRICTED = false;

    private BuildFlags() {
    }

    public static boolean isRestricted() {
        return RESTRICTED;
    }
}
