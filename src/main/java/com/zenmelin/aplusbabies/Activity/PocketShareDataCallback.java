/*
 * Builds the share parameters for a pocket from loaded share data. It can also open the share
 * dialog right away by clicking the share button for the user. Only status code 32 is handled.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.ShareDataVo;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.Logger;

class PocketShareDataCallback implements BaseActivity.ResultCallback<ShareDataVo>{
    final PocketActivity activity;
    final boolean performClick;

    PocketShareDataCallback(PocketActivity activity, boolean performClick) {
        this.activity = activity;
        this.performClick = performClick;
    }

    @Override
    public void onResult(ShareDataVo vo, int statusCode) {
        switch (statusCode) {
            case 32:
                Logger.info(activity.pageName, String.format("dev getPocketShareData Result:%s",
                        vo==null?"null":vo.toString()));

                // A new params object replaces any earlier one, taking title, image and
                // introduction from the response.
                activity.shareData = new ShareHelper.ShareParams();
                activity.shareData.title = vo.title;
                activity.shareData.imageUrl = vo.photoUrl;
                activity.shareData.content = vo.introduction;
                // The target link is built from a fixed path plus the activity's pocketId, passed
                // through ServerConfig.url.
                activity.shareData.targetUrl = ServerConfig.url(String.format("http://api.service.example/pocket/share/%d/",
                        Integer.valueOf(activity.pocketId)));
                // performClick is set by the caller when data was fetched because the user tapped
                // share, so the tap goes on once the data is ready.
                if (performClick)
                    activity.shareButton.performClick();
                break;
        }
    }
}
