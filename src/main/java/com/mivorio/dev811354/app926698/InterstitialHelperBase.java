/*
 * Base for interstitial ad helpers that run a caller's action before, with or after an ad,
 * depending on the state the subclass reports from getAdState. showThen stores the action, runs it
 * at once for RUN_BEFORE_AD, then calls loadAd and runs it if still pending when no ad will show
 * or the state is RUN_WITH_AD. Otherwise the subclass must later call onAdDismissed or onAdFailed,
 * which run the stored action for the after-ad states. Static fields hold audio state shared by
 * all helpers.
 */
package com.mivorio.dev811354.app926698;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    //region Member Fields

    static AudioItem lastAudioItem;
    static boolean awaitingAudioItem;
    static Context appContext;

    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    boolean interstitialEnabled = true;
    /**
     * Only one action is held; calling showThen again before it runs replaces it.
     */
    private Runnable pendingAction;

    //endregion

    //region Public Methods

    public final boolean showThen(Runnable action) {
        pendingAction = action;

        if (getAdState() == AdState.RUN_BEFORE_AD) {
            runPendingAction();

            AdBanner.onInterstitialFinished();
        }

        boolean showAd = loadAd();

        if (!showAd || getAdState() == AdState.RUN_WITH_AD) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }

        return showAd;
    }
	
	//endregion

    //region Abstract/Virtual Methods

    protected abstract boolean isAdLoading();

    protected abstract boolean loadAd();

    protected abstract boolean showAd(Activity activity);

    protected abstract boolean isAdAvailable();

    protected abstract int getAdState();

    protected abstract void notifyStateChanged();

    protected void onAdCleanup() {}

    protected void onAdActivityStarted(Activity activity) {}

    protected void onAdActivityStopped(Activity activity) {}

    //endregion

    //region Support Methods

    private void runPendingAction() {
        // Nulling after the run means an action runs at most once, so a second trigger in showThen
        // is a no-op.
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected final void onAdDismissed() {
        int adState = getAdState();

        if (adState == AdState.RUN_AFTER_AD || adState == AdState.RUN_AFTER_AD_OR_ERROR) {
            runPendingAction();
        }

        AdBanner.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        int adState = getAdState();

        // Under plain RUN_AFTER_AD a failed ad leaves the action pending.
        if (adState == AdState.RUN_AFTER_AD_OR_ERROR) {
            runPendingAction();
        }

        AdBanner.onInterstitialFinished();
    }

    public String getAdIdentifier() {
        return "developer_forgot_about_this_one";
    }

    //endregion

    //region AudioServiceReceiver Inner Class

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }

            String stateValue = intent.getStringExtra("");

            switch (AudioService.PlaybackState.valueOf(stateValue)) {
                case Paused:
                    // Only the first Paused broadcast after awaitingAudioItem is set stores its
                    // item; the flag is then cleared.
                    if (awaitingAudioItem) {
                        InterstitialHelperBase.lastAudioItem = (AudioItem) intent.getParcelableExtra("");

                        awaitingAudioItem = false;
                    }

                    break;
                case Playing:
                    break;
                case Preparing:
                    break;
                case Stopped:
                    break;
            }
        }
    }

    //endregion
}
