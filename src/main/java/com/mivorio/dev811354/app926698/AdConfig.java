/*
 * Holds the ad settings that navigation and banner code read: the AdState rule for navigation
 * interstitials and the single banner placement.
 */
package com.mivorio.dev811354.app926698;

public final class AdConfig {
    /** Screen-to-screen navigation waits for its interstitial, or runs at once when it fails. */
    public static final int NAVIGATION_AD_STATE = AdState.RUN_AFTER_AD_OR_ERROR;

    private AdConfig() {
    }

    public enum AdPlacements {
        CONTENT
    }
}
