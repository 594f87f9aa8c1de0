package com.zenmelin.aplusbabies.Widget.photoview_new;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView that zooms and pans its picture, built on the served PhotoView library.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
