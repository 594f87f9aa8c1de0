/*
 * Turns share data for one post, loaded from the pocket screen, into a share dialog when the
 * result code is 32; other codes do nothing. Title, image and introduction come from the result,
 * while the link is built from the post id given at construction.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.Vo.ShareDataVo;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.Logger;

class PocketShareCallback implements BaseActivity.ResultCallback<ShareDataVo> {
    final PocketActivity activity;
    final int postId;

    PocketShareCallback(PocketActivity activity, int postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onResult(ShareDataVo result, int resultCode) {
        switch (resultCode) {
            case 32:
                Logger.info(activity.pageName, String.format("guan getPostShareData Result:%s", result == null ? "null" : result.toString()));
                ShareHelper.ShareParams shareInfo = new ShareHelper.ShareParams();
                shareInfo.title = result.title;
                shareInfo.imageUrl = result.photoUrl;
                shareInfo.description = result.introduction;
                // ServerConfig.url receives the formatted address with postId in place of %d, so
                // post 42 gives a path ending in /42/.
                shareInfo.url = ServerConfig.url(String.format("http://api.parenting.example/v2.1/posts/content/%d/", postId));
                // The dialog is anchored to the activity's footView.
                new ShareDialog(activity, ShareHelper.ShareType.POST, shareInfo).show(activity.footView);
                break;
        }
    }
}
