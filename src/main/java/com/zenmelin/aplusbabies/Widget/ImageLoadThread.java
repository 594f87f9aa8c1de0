package com.zenmelin.aplusbabies.Widget;

import android.graphics.Bitmap;

/**
 * Compresses and uploads one picture of the editor off the UI thread; position is the picture's
 * child index in the editor, where its url goes among the collected texts.
 */
class ImageLoadThread extends Thread {
    final MyRichEditText editor;
    final int position;
    final Bitmap bitmap;

    ImageLoadThread(MyRichEditText editor, int position, Bitmap bitmap) {
        this.editor = editor;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        editor.uploadImage(editor.new ImageItem(bitmap, position));
    }
}
