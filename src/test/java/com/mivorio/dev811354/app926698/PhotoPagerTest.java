/*
 * Drives the photo pager screen under Robolectric. The tests cover opening at a position, toggling
 * captions across live pages and recreation, sharing from the menu and the long-press menu, and
 * the theme taken from the manifest entry. open passes an index_position extra and runs the main
 * looper so pages and thumbnails exist before any check.
 */
package com.mivorio.dev811354.app926698;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    private static ActivityController<Gallery193945_Content> open(int position) {
        // index_position is the extra the pager reads for its first page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery193945_Content.class)
                .putExtra("index_position", position);
        ActivityController<Gallery193945_Content> controller =
                Robolectric.buildActivity(Gallery193945_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(Gallery193945_Content activity, int position) {
        // Reaches the fragment the adapter made for that position through its fragments list.
        Fragment fragment = activity.adapter.fragments.get(position).get();
        return fragment.getView();
    }

    private static int captionVisibility(Gallery193945_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void openedAtAPositionShowsThatPhotoWithItsTitleAndCaption() {
        Gallery193945_Content activity = open(3).get();

        assertEquals(3, activity.pager.getCurrentItem());
        // Position 3 is the entry titled Green, and position 4 is Blue.
        assertEquals("Green", ((TextView) page(activity, 3).findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page(activity, 3).findViewById(R.id.caption)).getText().toString());
        assertEquals(activity.getString(R.string.Gallery193945_activity_title), activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportActionBar().isShowing());

        activity.pager.setCurrentItem(4);
        assertEquals("Blue", ((TextView) page(activity, 4).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery193945_Content> controller = open(1);
        Gallery193945_Content activity = controller.get();

        // The toggle hides captions on every live page; page 2 is the neighbour the pager keeps
        // alive beside page 1.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(activity, 1));
        assertEquals(View.GONE, captionVisibility(activity, 2));

        // Recreation rebuilds the pages, so the hidden state has to come back from saved state.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(activity, 1));
        // Jumping to 3 creates page 4 for the first time since recreation, and it must also start
        // hidden.
        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(activity, 4));

        // Toggling again shows captions on the current page and its live neighbour.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(activity, 3));
        assertEquals(View.VISIBLE, captionVisibility(activity, 4));
    }

    @Test
    public void shareActionAndLongPressShareTheCopiedPhoto() throws Exception {
        Gallery193945_Content activity = open(4).get();
        File filesDir = activity.getFilesDir();
        // Replacing the files directory with a plain file makes the copy fail, and the share
        // action must then start nothing.
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Restores a real directory so the next two shares can copy the photo.
        assertTrue(filesDir.delete() && filesDir.mkdir());

        shadowOf(activity).clickMenuItem(R.id.share);
        AppTestSupport.pickFromContextMenu(page(activity, 4).findViewById(R.id.photo), R.string.photo_context_menu_share);

        // Both starts, from the menu action and from the long press, must carry an equivalent
        // stream.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
            // The read-grant flag lets the receiving app open the URI.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The stream must deliver the exact bytes of blue.jpg, the photo at position 4.
            assertArrayEquals(AppTestSupport.asset(activity, "blue.jpg"),
                    AppTestSupport.read(activity.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void activityThemeSwapsEachUnpinnedDetailThemeForItsPinnedOne() throws Exception {
        Gallery193945_Content activity = open(0).get();
        TypedValue overlay = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.windowActionBarOverlay, overlay, true);
        // Zero means the resolved theme does not overlay the action bar on the content.
        assertEquals(0, overlay.data);

        // Each row pairs a manifest theme with the theme getActivityTheme must return. An unpinned
        // detail style becomes its pinned twin, and any other theme passes through unchanged.
        int[][] swaps = {
                {R.style.DetailOverrides_UnpinnedNoImage, R.style.DetailOverrides_PinnedNoImage},
                {R.style.DetailOverrides_UnpinnedWithBackgroundImage, R.style.DetailOverrides_PinnedWithBackgroundImage},
                {R.style.DetailOverrides_PinnedNoImage, R.style.DetailOverrides_PinnedNoImage},
                {R.style.DetailOverrides_PinnedWithBackgroundImage, R.style.DetailOverrides_PinnedWithBackgroundImage},
                {R.style.AppTheme, R.style.AppTheme},
        };
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        for (int[] swap : swaps) {
            info.theme = swap[0];
            // Updates the package manager's record, so getActivityTheme reads the new theme on its
            // next call.
            shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
            assertEquals(swap[1], activity.getActivityTheme());
        }
    }
}
