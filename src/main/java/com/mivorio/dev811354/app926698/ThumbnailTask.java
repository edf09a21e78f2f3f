/*
 * Runs in two halves. doInBackground opens and decodes the asset on a worker thread, and
 * onPostExecute, on the main thread, caches the result and sets it on the view if still wanted.
 * The view is held weakly, so a pending task does not keep a closed screen's view alive.
 */
package com.mivorio.dev811354.app926698;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset photo in the background, caches it, and shows it only if the view's tag still
 * names that photo (a recycled cell may have been bound to another one meanwhile).
 */
public class ThumbnailTask extends AsyncTask<PhotoCache, Void, BitmapDrawable> {
    private final WeakReference<ImageView> imageViewReference;
    private final Resources resources;
    private final String assetPath;
    private PhotoCache cache;

    public ThumbnailTask(ImageView imageView, String assetPath) {
        this.imageViewReference = new WeakReference<ImageView>(imageView);
        // Taken now, on the calling thread, so the background step never touches the view.
        this.resources = imageView.getResources();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(PhotoCache... caches) {
        // The cache arrives as the execute argument and is kept for onPostExecute.
        cache = caches[0];

        try {
            InputStream inputStream = resources.getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data it cannot decode. That case and a missing
                // asset both end as null, which onPostExecute ignores.
                return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            // Cached even when the view has moved on, so the next load of this path is a hit.
            cache.put(assetPath, drawable);

            ImageView imageView = imageViewReference.get();
            if (imageView != null && assetPath.equals(imageView.getTag())) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
