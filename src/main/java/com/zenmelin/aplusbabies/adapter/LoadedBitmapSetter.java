/*
 * Runnable posted by BitmapLoadCallback after a successful load; it puts the darkened bitmap onto
 * the holder's photo view.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;

class LoadedBitmapSetter implements Runnable {
    final BitmapLoadCallback parent;
    final Bitmap bitmap;

    LoadedBitmapSetter(BitmapLoadCallback parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        parent.holder.photo.setImageBitmap(bitmap);
    }
}
