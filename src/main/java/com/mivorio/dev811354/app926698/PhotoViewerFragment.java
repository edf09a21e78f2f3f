/*
 * Shows one photo page. newInstance packs path, title, caption and caption visibility into the
 * arguments bundle, and onCreateView reads them back. The photo comes from PhotoCache, either at
 * once or when its ThumbnailTask finishes. The caption view is held only between onCreateView and
 * onDestroyView, so setCaptionVisible can change a live page while other pages read the stored
 * flag when their views are built.
 */
package com.mivorio.dev811354.app926698;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the pager: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private PhotoCache photoCache;
    /**
     * Null whenever the page has no view, which setCaptionVisible checks before touching it.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, PhotoCache photoCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept in a field, not the bundle, because PhotoCache is not parcelable.
        fragment.photoCache = photoCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Reads the flag as last stored by setCaptionVisible, so a rebuilt page keeps a hidden
        // caption hidden.
        captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored after recreation was made by the system, not by newInstance.
        if (photoCache == null) {
            photoCache = PhotoCache.getInstance(inflater.getContext());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag records which photo this view waits for; ThumbnailTask sets its result only if
        // the tag still equals this path.
        photo.setTag(path);
        BitmapDrawable drawable = photoCache.load(path, new ThumbnailTask(photo, path));
        // Null means the photo is not cached yet, and the task will set the drawable later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Long-pressing the photo opens the host activity's context menu, which offers sharing.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    /** Kept in the arguments, so the page keeps the state when it is recreated. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written first, so the flag holds even when the page has no view yet.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);

        if (captionView != null) {
            if (animate) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                // Uses the platform's short animation time, so the fade matches other short
                // transitions.
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionView.startAnimation(fade);
            }
            // Applied whether or not it animates, so the final state never depends on the
            // animation.
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
