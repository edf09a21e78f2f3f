/*
 * Checks the gallery index screen under Robolectric. The grid shows one thumbnail per indexed
 * file, a tap opens the pager at that position, and sharing streams the asset through the
 * provider. Banners stay collapsed, and a thumbnail task sets its image only on a view still
 * tagged with its path.
 */
package com.mivorio.dev811354.app926698;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * Runs each task on the calling thread, so doInBackground finishes inside execute.
     */
    private static final Executor DIRECT = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private Gallery193945 activity;
    private RecyclerView recycler;

    @Before
    public void launch() {
        // Thumbnails decode at once; they still reach the view through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(DIRECT);
        activity = Robolectric.buildActivity(Gallery193945.class).setup().get();
        // Runs the posted onPostExecute calls, so thumbnails are set before any test looks.
        shadowOf(Looper.getMainLooper()).idle();
        recycler = activity.findViewById(R.id.recycler);
    }

    @Test
    public void launchShowsASquareThumbnailPerIndexEntry() {
        String[] files = activity.getResources().getStringArray(R.array.Gallery193945_photo_index_files);
        // Every entry is laid out as a child, so the whole index fits on the test screen.
        assertEquals(files.length, recycler.getChildCount());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(1, recycler.getItemDecorationCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // Equal width and height, 80 pixels here, check that each thumbnail cell is square.
            assertEquals(80, thumbnail.getWidth());
            assertEquals(80, thumbnail.getHeight());
        }
    }

    @Test
    public void clickOpensThePagerAtThatPosition() {
        recycler.getChildAt(2).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery193945_Content.class.getName(), intent.getComponent().getClassName());
        // Builds the pager from the captured intent, so the position has to travel in its extras.
        Gallery193945_Content pager = Robolectric.buildActivity(Gallery193945_Content.class, intent).setup().get();
        assertEquals(2, pager.pager.getCurrentItem());
    }

    @Test
    public void shareFromTheIndexStreamsTheAsset() throws Exception {
        // Cell 1 must show orange.jpg for the byte comparison below.
        AppTestSupport.pickFromContextMenu(recycler.getChildAt(1), R.string.photo_context_menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; the photo URI is that intent's
        // EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The index screen uses the provider's class name as authority, while the pager uses the
        // package name plus ".provider".
        assertEquals("com.mivorio.dev811354.app926698.provider.FileAssetProvider", stream.getAuthority());
        assertArrayEquals(AppTestSupport.asset(activity, "orange.jpg"),
                AppTestSupport.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void noAdNetworkLeavesBothBannersEmptyAndCollapsed() {
        Gallery193945_Content pager = Robolectric.buildActivity(Gallery193945_Content.class).setup().get();
        // Both screen kinds must leave the contentAdLayout slot cleared and collapsed.
        for (MivorioActivity screen : new MivorioActivity[] {activity, pager}) {
            LinearLayout banner = screen.findViewById(R.id.contentAdLayout);
            assertEquals(0, banner.getChildCount());
            assertEquals(View.GONE, banner.getVisibility());
        }
    }

    @Test
    public void thumbnailIsSetOnlyWhileTheViewStillWaitsForIt() {
        PhotoCache cache = PhotoCache.getInstance(activity);
        String red = "Gallery193945/gallery_0/red.jpg";
        ImageView rebound = new ImageView(activity);
        ImageView waiting = new ImageView(activity);
        // rebound is tagged with another photo, as a recycled cell would be, while waiting still
        // names red.
        rebound.setTag("Gallery193945/gallery_0/blue.jpg");
        waiting.setTag(red);

        new ThumbnailTask(rebound, red).executeOnExecutor(DIRECT, cache);
        new ThumbnailTask(waiting, red).executeOnExecutor(DIRECT, cache);
        // Delivers both onPostExecute calls; only the view whose tag matches should get red.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(rebound.getDrawable());
        assertNotNull(waiting.getDrawable());
        // The drawable on the view is the cached one, so this load answers from memory without
        // starting the third task.
        assertSame(waiting.getDrawable(), cache.load(red, new ThumbnailTask(rebound, red)));
    }
}
