/*
 * Turns loaded share data for the post screen into the activity's shareInfo when the result code
 * is 32; other codes do nothing. Title, image and introduction come from the result, and the link
 * comes from the activity's postId.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.ShareDataVo;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.Logger;

class PostShareCallback implements BaseActivity.ResultCallback<ShareDataVo> {
    final PostActivity activity;
    final boolean clickAfterLoad;

    PostShareCallback(PostActivity activity, boolean clickAfterLoad) {
        this.activity = activity;
        this.clickAfterLoad = clickAfterLoad;
    }

    @Override
    public void onResult(ShareDataVo result, int resultCode) {
        switch (resultCode) {
            case 32:
                Logger.info(activity.pageName, String.format("guan getShareData Result:%s",
                        result == null ? "null" : result.toString()));
                activity.shareInfo = new ShareHelper.ShareParams();
                activity.shareInfo.title = result.title;
                activity.shareInfo.imageUrl = result.photoUrl;
                activity.shareInfo.description = result.introduction;
                activity.shareInfo.url = ServerConfig.url(String.format("http://api.parenting.example/posts/shared_content/" +
                        "%d/", activity.postId));
                // The preview image loads only if the activity has a share image view at this
                // point.
                if (activity.shareImageView != null) AplusApplication.getInstance().displayImage(activity.shareInfo.imageUrl, activity.shareImageView);
                // When the load was started by a share tap, performClick runs the share button's
                // click listener again, now with shareInfo filled in.
                if (clickAfterLoad) activity.shareButton.performClick();
                break;
        }
    }
}
