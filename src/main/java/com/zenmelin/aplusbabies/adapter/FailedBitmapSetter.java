/*
 * Runnable posted by BitmapLoadCallback after a failed load; it sets the darkened fallback bitmap
 * on the holder's photo view.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;

class FailedBitmapSetter implements Runnable {
    final BitmapLoadCallback parent;
    final Bitmap bitmap;

    FailedBitmapSetter(BitmapLoadCallback parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        parent.holder.photo.setImageBitmap(bitmap);
    }
}
