/*
 * Pins down how InterstitialHelperBase.showThen times its action under each AdState. The fake
 * helper's ad either loads and shows or does not. Each test fires the base class's dismissed and
 * failed callbacks and counts when, and how often, the action runs.
 */
package com.mivorio.dev811354.app926698;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InterstitialHelperBaseTest {

    /** An interstitial whose ad loads or not, under a given AdState. */
    static final class Interstitial extends InterstitialHelperBase {
        final int adState;
        final boolean adLoads;

        Interstitial(int adState, boolean adLoads) {
            this.adState = adState;
            this.adLoads = adLoads;
        }

        @Override protected boolean isAdLoading() { return false; }
        @Override protected boolean loadAd() { return adLoads; }
        @Override protected boolean showAd(Activity activity) { return adLoads; }
        @Override protected boolean isAdAvailable() { return adLoads; }
        @Override protected int getAdState() { return adState; }
        @Override protected void notifyStateChanged() { }
    }

    /**
     * A one-element array, so the anonymous Runnable can change the count; JUnit makes a fresh
     * instance per test, so counts start at zero.
     */
    private final int[] runs = new int[1];
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs[0]++;
        }
    };

    @Test
    public void beforeAndWithTheAdTheActionRunsAtOnceAndOnlyOnce() {
        // In either state the action has already run when showThen returns, and a later dismissal
        // must not run it again.
        for (int state : new int[] {AdState.RUN_BEFORE_AD, AdState.RUN_WITH_AD}) {
            runs[0] = 0;
            Interstitial interstitial = new Interstitial(state, true);
            assertTrue(interstitial.showThen(action));
            interstitial.onAdDismissed();
            assertEquals(1, runs[0]);
        }
    }

    @Test
    public void afterTheAdTheActionWaitsForDismissalAndAFailureDropsIt() {
        Interstitial interstitial = new Interstitial(AdState.RUN_AFTER_AD, true);
        interstitial.showThen(action);
        assertEquals(0, runs[0]);
        interstitial.onAdDismissed();
        // The second dismissal checks that the pending action is cleared once it has run.
        interstitial.onAdDismissed();
        assertEquals(1, runs[0]);

        interstitial.showThen(action);
        // Under RUN_AFTER_AD a failure drops the action, so the count stays at 1.
        interstitial.onAdFailed();
        assertEquals(1, runs[0]);
    }

    @Test
    public void afterTheAdOrAnErrorTheActionRunsOnFailure() {
        Interstitial interstitial = new Interstitial(AdState.RUN_AFTER_AD_OR_ERROR, true);
        interstitial.showThen(action);
        assertEquals(0, runs[0]);
        interstitial.onAdFailed();
        assertEquals(1, runs[0]);
    }

    @Test
    public void anAdThatDoesNotLoadRunsTheActionAtOnce() {
        // With no ad, showThen returns false and runs the action itself.
        assertEquals(false, new Interstitial(AdState.RUN_AFTER_AD, false).showThen(action));
        assertEquals(1, runs[0]);
    }
}
