/*
 * Hides the progress dialog, then posts MyExpectantShareDialogRunnable, passing itself so the
 * dialog step can reach both the bitmap and the activity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;

class MyExpectantShareUiRunnable implements Runnable {

    final MyExpectantShareRunnable parent;
    final Bitmap bitmap;

    MyExpectantShareUiRunnable(MyExpectantShareRunnable parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.runOnUiThread(new MyExpectantShareDialogRunnable(this));
    }
}
