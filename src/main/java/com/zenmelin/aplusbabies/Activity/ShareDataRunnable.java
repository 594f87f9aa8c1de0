/*
 * Runs on the UI thread after the share image is ready. It closes the progress dialog and then
 * shows the share dialog with the prepared parameters.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.share.ShareHelper;

class ShareDataRunnable implements Runnable {
    final ShareImageRunnable parent;
    final ShareHelper.ShareParams shareData;

    ShareDataRunnable(ShareImageRunnable parent, ShareHelper.ShareParams shareData) {
        this.parent = parent;
        this.shareData = shareData;
    }

    @Override
    public void run() {
        parent.activity.dismissProgressDialog();
        // runOnUiThread runs this at once, since the code is already on the UI thread.
        parent.activity.runOnUiThread(new ShowShareDialogRunnable(this));
    }
}
