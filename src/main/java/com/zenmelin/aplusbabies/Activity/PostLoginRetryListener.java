/*
 * After login succeeds, repeats the like button listener's action by calling onFloatingButtonClick
 * on that listener's activity.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class PostLoginRetryListener implements LoginGuard.Callback {
    final PostLikeClickListener listener;

    PostLoginRetryListener(PostLikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess() {
        listener.activity.onFloatingButtonClick();
    }
}
