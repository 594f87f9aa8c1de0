/*
 * Turns a share result code into a toast on the sharing activity: 200, 5032, 40000 and 505 each
 * get their own message, and every other code gets a generic failure message.
 */
package com.zenmelin.aplusbabies.Dialogs;

import com.zenmelin.aplusbabies.share.ShareHelper;

class ShareResultListener implements ShareHelper.ShareCallback {
    final ShareDialog dialog;

    ShareResultListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code) {
        switch (code) {
            case 200:
                dialog.activity.showToast("分享成功");
                break;
            case 5032:
                dialog.activity.showToast("用户无法发言");
                break;
            case 40000:
                dialog.activity.showToast("取消分享");
                break;
            case 505:
                dialog.activity.showToast("用户被加入了黑名单");
                break;
            default:
                dialog.activity.showToast("分享失败");
        }
    }
}
