/*
 * Produces the image shared from the checklist screen. On the first share it draws the header and
 * every category of the list into one bitmap and saves it as a JPEG; later shares decode the saved
 * file instead. Either way, the bitmap goes to the UI thread inside MyExpectantShareUiRunnable.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.ListShareImage;
import com.zenmelin.aplusbabies.util.StoragePaths;

class MyExpectantShareRunnable implements Runnable {

    final MyExpectantActivity activity;

    MyExpectantShareRunnable(MyExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        if (activity.firstLoad) {
            // The view returned by buildHeaderView is used as the list header in the capture.
            View header = activity.buildHeaderView();
            bitmap = ListShareImage.captureListBitmap(
                    activity,
                    activity.adapter.getCategoryCount(),
                    header,
                    activity.listView,
                    activity.adapter);

            FileUtils.saveJpeg(bitmap, StoragePaths.expectantPath());
            // firstLoad is cleared only after the save, so later shares read the file back and
            // reuse it even if the list has changed since.
            activity.firstLoad = false;
        } else {
            bitmap = BitmapUtils.decodeFile(StoragePaths.expectantPath());
        }
        activity.runOnUiThread(new MyExpectantShareUiRunnable(this, bitmap));
    }
}
