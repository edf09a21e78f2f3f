/*
 * Routes every screen change through one shared interstitial helper. navigate wraps startActivity
 * in a Runnable and hands it to showThen, which decides by the helper's AdState when to run it.
 * This helper never loads or shows an ad, and its state is RUN_AFTER_AD_OR_ERROR.
 */
package com.mivorio.dev811354.app926698;

import android.app.Activity;
import android.content.Intent;

/** Starts the next screen through the interstitial helper, which runs it by the AdState rules. */
public final class Navigator {
    /**
     * One helper for the whole process, shared by every activity that navigates.
     */
    private static final InterstitialHelperBase interstitialHelper = new NoNetworkInterstitialHelper();

    private Navigator() {
    }

    public static void navigate(final Activity activity, final Intent intent) {
        interstitialHelper.showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /** The interstitial of a build with no ad network: it never loads an ad. */
    static final class NoNetworkInterstitialHelper extends InterstitialHelperBase {
        @Override
        protected boolean isAdLoading() {
            return false;
        }

        @Override
        protected boolean loadAd() {
            // No ad ever loads. InterstitialHelperBaseTest shows that showThen then runs the
            // action at once and returns false, so navigation starts immediately.
            return false;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return false;
        }

        @Override
        protected boolean isAdAvailable() {
            return false;
        }

        @Override
        protected int getAdState() {
            return AdConfig.NAVIGATION_AD_STATE;
        }

        @Override
        protected void notifyStateChanged() {
        }
    }
}
