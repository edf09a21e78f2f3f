/*
 * These tests drive set-as-wallpaper from the pager activity's menu item and from the long-press
 * context menu on a pager photo or an index cell. With storage permission, assertSetAs checks four
 * things: a copy of the asset saved in Pictures/Yellow Wallpaper, a media scan broadcast, a
 * MediaStore insert and a chooser wrapping ATTACH_DATA. Other tests cover the rationale dialog, a
 * denied request and the direct WallpaperManager path. The @Before empties the folder first, so
 * each test's first copy is wallpaper.jpg.
 */
package com.mivorio.dev811354.app926698;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Application app;
    private File folder;

    @Before
    public void emptyTheWallpaperFolder() {
        app = RuntimeEnvironment.getApplication();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yellow Wallpaper");
        // listFiles gives null when the folder does not exist yet, which the loop's guard covers.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private Gallery193945_Content pager(int position) {
        // index_position picks the page the pager opens; the tests expect page 2 to hold
        // yellow.jpg.
        Intent intent = new Intent(app, Gallery193945_Content.class).putExtra("index_position", position);
        Gallery193945_Content activity = Robolectric.buildActivity(Gallery193945_Content.class, intent).setup().get();
        // Idling runs the posted work of setup, such as page creation, before callers look up
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View indexCell(int position) {
        Gallery193945 activity = Robolectric.buildActivity(Gallery193945.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts laid-out children, not adapter positions; these match because a fresh
        // list starts unscrolled, and it returns null past the last laid-out child.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The saved copy equals the asset, was sent to the media scanner and offered to ATTACH_DATA. */
    private void assertSetAs(Activity activity, String savedName, String asset) throws Exception {
        File saved = new File(folder, savedName);
        assertArrayEquals(AppTestSupport.asset(app, asset), AppTestSupport.read(new FileInputStream(saved)));
        // Only the most recent broadcast is checked, so the scan must be the last one the save
        // sends.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
        // The started intent is a chooser; the ATTACH_DATA intent it offers travels in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(saved.getAbsolutePath(), rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The attach URI is the MediaStore row's content URI; removeId strips the trailing id,
        // e.g. .../images/media/7 becomes .../images/media.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.removeId(attach.getData()));
    }

    @Test
    public void grantedPagerOptionThenContextMenuSaveNumberedCopies() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery193945_Content activity = pager(2);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAs(activity, "wallpaper.jpg", "yellow.jpg");

        // The entry's get() yields page 2's fragment. Because the menu save already made
        // wallpaper.jpg, this second save must become wallpaper1.jpg.
        View photo = activity.adapter.fragments.get(2).get().getView().findViewById(R.id.photo);
        AppTestSupport.pickFromContextMenu(photo, R.string.photo_context_menu_wallpaper);
        assertSetAs(activity, "wallpaper1.jpg", "yellow.jpg");
    }

    @Test
    public void grantedIndexLongPressSavesAndOffersThePhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View cell = indexCell(4);

        AppTestSupport.pickFromContextMenu(cell, R.string.photo_context_menu_wallpaper);
        assertSetAs((Activity) cell.getContext(), "wallpaper.jpg", "blue.jpg");
    }

    @Test
    public void withRationaleOnlyThePositiveButtonAsks() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery193945_Content activity = pager(0);
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.file_save_permission_request), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A negative click leaves no permission request behind.
        assertNull(shadow.getLastRequestedPermission());

        shadow.clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both entry points use request code 2.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutRationaleTheRequestIsMadeAndADenialChangesNothing() throws Exception {
        View cell = indexCell(0);
        Gallery193945 activity = (Gallery193945) cell.getContext();
        ShadowActivity shadow = shadowOf(activity);

        AppTestSupport.pickFromContextMenu(cell, R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        // The one started intent is the permission request itself. The null after it shows that
        // the denial started no chooser, and with the missing file, that nothing was saved.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // A later grant on the same request saves the cell long-pressed earlier, red.jpg at
        // position 0.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAs(activity, "wallpaper.jpg", "red.jpg");
    }

    @Test
    public void withNoChooserTakerTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no registered activity resolves throws,
        // so no chooser can open.
        shadowOf(app).checkActivities(true);
        Gallery193945_Content activity = pager(5);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(ShadowToast.getLatestToast());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast waits for the broadcast, and two broadcasts still give exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
