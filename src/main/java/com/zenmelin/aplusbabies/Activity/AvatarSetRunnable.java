/*
 * Sets the downloaded avatar on the UI thread; a null bitmap, which BitmapFactory returns when it
 * cannot decode, keeps the current image.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;

class AvatarSetRunnable implements Runnable {
    final AvatarLoadThread owner;
    final Bitmap bitmap;

    AvatarSetRunnable(AvatarLoadThread thread, Bitmap bitmap) {
        this.owner = thread;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) owner.owner.avatarView.setImageBitmap(bitmap);
    }
}
