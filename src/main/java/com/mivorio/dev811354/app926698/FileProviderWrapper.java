package com.mivorio.dev811354.app926698;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    /** A content uri of the FileProvider that the manifest declares under this authority. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
