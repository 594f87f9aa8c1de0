/*
 * Makes the image used to share another user's checklist and then passes it to the UI thread. On
 * the first share it renders the list into a bitmap and saves it as a JPEG. Later shares load that
 * file again.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.FileUtils;
import com.zenmelin.aplusbabies.util.ListShareImage;
import com.zenmelin.aplusbabies.util.StoragePaths;

class ShareImageRunnable implements Runnable {
    final OthersExpectantActivity activity;

    ShareImageRunnable(OthersExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap shareBitmap = null;
        // autoLoad decides between rendering fresh and reusing the file. It is cleared after
        // saving, so later runs take the load branch unless something sets it again.
        if (activity.autoLoad) {
            View headerView = activity.buildHeaderView();
            shareBitmap = ListShareImage.captureListBitmap(activity,
                    activity.adapter.getCategoryCount(), headerView, activity.listView, activity.adapter);

            FileUtils.saveJpeg(shareBitmap, StoragePaths.expectantPath());

            activity.autoLoad = false;

        } else {
            shareBitmap = BitmapUtils.loadBitmap(StoragePaths.expectantPath());
        }

        ShareHelper.ShareParams shareData = new ShareHelper.ShareParams();
        // The target is the local path of the saved image, not a web link.
        shareData.targetUrl = StoragePaths.expectantPath();
        shareData.image = shareBitmap;

        activity.runOnUiThread(new ShareDataRunnable(this, shareData));
    }
}
