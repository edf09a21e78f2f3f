/*
 * Helpers shared by the Robolectric tests. One drives a view's context menu through the dialog
 * shadow; the others load an asset from the gallery folder or drain a stream into bytes for
 * comparison.
 */
package com.mivorio.dev811354.app926698;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** What the tests do as a user would: long-press menus, and the bytes of what a uri serves. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Long-presses the view and picks the context menu entry with that title. */
    static void pickFromContextMenu(View view, int titleRes) {
        view.performLongClick();
        // Relies on the long press showing the menu as a dialog, the latest one Robolectric
        // recorded.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter entries = menu.getListView().getAdapter();
        String title = view.getContext().getString(titleRes);
        for (int i = 0; i < entries.getCount(); i++) {
            if (title.equals(entries.getItem(i).toString())) {
                // Clicks the matching entry by position, with both position and id set to i.
                menu.getListView().performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no context menu entry " + title);
    }

    static byte[] asset(Context context, String file) throws IOException {
        // Names are relative to the gallery's asset folder, for example "blue.jpg".
        return read(context.getAssets().open("Gallery193945/gallery_0/" + file));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at the end of the stream, where read returns -1; with a 4096-byte buffer, read
        // never returns 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
