package com.mivorio.dev811354.app926698;

/**
 * Callback that receives the adapter position of a tapped photo.
 */
public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
