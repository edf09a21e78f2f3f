/*
 * Holds one process-wide LRU cache of decoded photos, keyed by asset path. load answers from
 * memory, or starts the given ThumbnailTask on the thread pool with this cache; the task later
 * calls put and sets the drawable on its view.
 */
package com.mivorio.dev811354.app926698;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The app's memory cache of decoded photos; a photo not yet cached is loaded by its ThumbnailTask. */
public final class PhotoCache {
    private static PhotoCache instance;

    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private PhotoCache() {
    }

    public static synchronized PhotoCache getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoCache();
        }
        return instance;
    }

    /** The cached drawable at once, or null while the task loads it off the main thread. */
    public BitmapDrawable load(String assetPath, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(assetPath);

        if (drawable == null) {
            // Two loads of the same uncached path before either task finishes start two decodes,
            // and the later put replaces the earlier one.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
