/*
 * Like button handler: a logged-in user goes straight to onFloatingButtonClick, while others see a
 * login toast and a login dialog whose success callback repeats that call.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class PostLikeClickListener implements View.OnClickListener {
    final PostActivity activity;

    PostLikeClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginManager.isLoggedIn(activity)) activity.onFloatingButtonClick();
        else {
            activity.showToast("请先登录");
            activity.loginManager.showLoginDialog(activity, new PostLoginRetryListener(this));
        }
    }
}
