/*
 * Login-gate callback for the post screen that runs likePost once the user has logged in.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class PostRetryListener implements LoginGuard.Callback {
    final PostActivity activity;

    PostRetryListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.likePost();
    }
}
