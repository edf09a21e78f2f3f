/*
 * A ViewPager with only the two constructors used by code and by layout inflation; it adds no
 * behaviour.
 */
package com.mivorio.dev811354.app926698;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo pager of photo_main. */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
