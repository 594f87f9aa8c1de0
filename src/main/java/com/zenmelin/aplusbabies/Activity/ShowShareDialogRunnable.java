/*
 * Shows the expectant share dialog under the checklist's list view, using share data prepared by
 * ShareImageRunnable. It reaches the activity through ShareDataRunnable and ShareImageRunnable.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.share.ShareHelper;

class ShowShareDialogRunnable implements Runnable {
    final ShareDataRunnable parent;

    ShowShareDialogRunnable(ShareDataRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        new ShareDialog(parent.parent.activity,
                ShareHelper.ShareType.EXPECTANT, parent.shareData)
                .show(parent.parent.activity.listView);
    }
}
