/*
 * Plain int constants, not an enum; an InterstitialHelperBase subclass returns one of them from
 * getAdState to choose when showThen runs its action.
 */
package com.mivorio.dev811354.app926698;

/** When InterstitialHelperBase.showThen runs its action relative to the interstitial. */
public final class AdState {
    public static final int RUN_BEFORE_AD = 0;
    public static final int RUN_WITH_AD = 1;
    public static final int RUN_AFTER_AD = 2;
    public static final int RUN_AFTER_AD_OR_ERROR = 3;

    private AdState() {
    }
}
