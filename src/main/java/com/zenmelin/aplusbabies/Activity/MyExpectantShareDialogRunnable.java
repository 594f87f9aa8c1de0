/*
 * Last step of the share flow. Builds share parameters from the captured checklist bitmap and its
 * saved file path, then shows the share dialog anchored on the activity's list view.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.StoragePaths;

class MyExpectantShareDialogRunnable implements Runnable {

    final MyExpectantShareUiRunnable parent;

    MyExpectantShareDialogRunnable(MyExpectantShareUiRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ShareHelper.ShareParams params = new ShareHelper.ShareParams();
        // targetUrl receives the same local path the captured JPEG is saved to.
        params.targetUrl = StoragePaths.expectantPath();
        params.image = parent.bitmap;
        ShareDialog dialog = new ShareDialog(parent.parent.activity, ShareHelper.ShareType.EXPECTANT, params);
        dialog.show(parent.parent.activity.listView);
    }
}
