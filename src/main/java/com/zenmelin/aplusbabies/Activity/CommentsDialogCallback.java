/*
 * Serves as the login-success callback for LoginGuard on the topic comments screen, and its
 * handler takes no action.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class CommentsDialogCallback implements LoginGuard.Callback {
    final NewTopicCommentsActivity activity;

    CommentsDialogCallback(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoginSuccess() {

    }
}
