package com.mivorio.dev811354.app926698;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder builder) {
        // ARGB_8888 uses four bytes per pixel: 1080x1920 costs 8,294,400 bytes.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
