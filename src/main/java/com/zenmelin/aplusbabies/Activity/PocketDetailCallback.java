/*
 * Applies a loaded pocket detail to the pocket screen when the result code is 32; other codes are
 * ignored. It works out whether the viewer owns, follows or does not follow the pocket, decides
 * whether the cover-change prompt shows, loads the avatar, strips the cover URL's query, and fills
 * the header, title, owner, update time and counts before passing the posts list to
 * showPocketItems. The detail is kept on the activity, where the item menu and removal callbacks
 * later read postsList and itemCount.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PocketActivity.FollowState;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketDetailVo;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;

class PocketDetailCallback implements BaseActivity.ResultCallback<PocketDetailVo> {
    final PocketActivity activity;

    PocketDetailCallback(PocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PocketDetailVo result, int resultCode) {
        switch (resultCode) {
            case 32:
                Logger.debug(activity.pageName, result.toString());
                int id = SpUtil.getInstance().getUserId(activity);
                // A stored user id of -1 skips this block and leaves followState as it was;
                // updateFollowButtons still runs with that state.
                if (id != -1) {
                    // Ownership is checked before isFollow, so an owner is ONESELF even if the
                    // server also marks the pocket as followed.
                    if (id == result.pocket_master_id) activity.followState = FollowState.ONESELF;
                    else if (result.isFollow) activity.followState = FollowState.FOLLOW;
                    else activity.followState = FollowState.NO_FOLLOW;
                }
                activity.updateFollowButtons();
                // The revise-cover prompt shows only to the owner when photosIsCover is 0; in
                // every other case it is hidden and the top area becomes clickable with the
                // activity as listener, as PocketUrlUpdateCallback also does after a cover change.
                if (activity.followState == FollowState.ONESELF  && result.photosIsCover == 0 ) activity.reviseCoverView.setVisibility(View.VISIBLE);
                else {
                    activity.reviseCoverView.setVisibility(View.INVISIBLE);
                    activity.topFakeView.setOnClickListener(activity);
                }
                activity.pocketDetail = result;
                // An empty or null avatar URL falls back to the bundled default profile icon,
                // cropped round.
                if (TextUtils.isEmpty(result.avatarUrl)) {
                    activity.iconImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_profile_def)));
                } else AplusApplication.getInstance().displayImageWithCallback(result.avatarUrl, activity.iconImage);
                // strip the query string, if any
                int queryIndex = result.photoUrl.lastIndexOf("?");
                // Only the last '?' counts: a photoUrl of a.jpg?w=1 becomes a.jpg, while one with
                // no '?' stays unchanged.
                if (queryIndex >= 0) result.photoUrl = result.photoUrl.substring(0, queryIndex);
                activity.showPocketHeader(result.title, result.introduction, result.photoUrl);
                activity.titleView.setText(result.title);
                activity.usernameView.setText(result.displayName);
                Logger.debug(activity.pageName, result.updateTime + "----");
                activity.updateDateView.setText("更新于" + CommonUtils.formatTime(result.updateTime));
                activity.careCountView.setText(result.followCount + "关注");
                activity.contentCountView.setText(result.itemCount + "内容");
                activity.showPocketItems(result.postsList);
                break;
        }
    }
}
