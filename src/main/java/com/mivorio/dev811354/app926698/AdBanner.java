/*
 * Keeps a screen's banner slot empty. loadBanner ignores the activity and placement, removes
 * whatever views the layout holds and collapses it, and onInterstitialFinished does nothing.
 */
package com.mivorio.dev811354.app926698;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner: this build has no ad network, so the banner layout is
 * left empty and collapsed.
 */
public final class AdBanner {
    private AdBanner() {
    }

    /**
     * A null layout is skipped, so a screen without a banner slot can still call this.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdPlacements placement) {
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    /** A banner would reload after an interstitial closes; with no network there is none. */
    public static void onInterstitialFinished() {
    }
}
