/*
 * Base for the app's screens. onCreate sets the manifest theme before the superclass builds the
 * window, lets the subclass lay itself out, titles the screen, and loads ads if the subclass
 * enables them. The action bar is shown or hidden only when a subclass calls setupActivity.
 */
package com.mivorio.dev811354.app926698;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, lays it out, titles it, shows or hides
 * its action bar and loads its ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isAdsEnabled();

    protected abstract void initLayout();

    /** The theme that the manifest gives this activity (or the application's). */
    protected int getActivityTheme() {
        try {
            // getThemeResource returns the activity's own theme, or the application theme when the
            // manifest entry names none.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which builds the window decor and action bar from the
        // theme.
        setTheme(getActivityTheme());
        super.onCreate(savedInstanceState);
        initLayout();
        setTitle(getActivityTitle());

        if (isAdsEnabled()) {
            loadAds();
        }
    }

    protected void setupActivity() {
        initToolbar();
    }

    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    public void loadAds() {
    }

    public static class AdHelper {
        /** Ads show only for a named ad network; "none" turns them off. */
        public boolean isEnabled(Activity activity, String network) {
            // Only the exact lowercase "none" turns ads off; a null network counts as enabled,
            // since "none".equals(null) is false.
            return !"none".equals(network);
        }
    }
}
