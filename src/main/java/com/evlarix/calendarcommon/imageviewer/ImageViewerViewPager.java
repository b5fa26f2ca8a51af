package com.evlarix.calendarcommon.imageviewer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The photo viewer's pager, one photo a page. */
public class ImageViewerViewPager extends ViewPager {

    public ImageViewerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
