/*
 * Supplies a LoginGuard callback for PostCommLikeActivity whose onLoginSuccess does nothing, so a
 * successful login triggers no follow-up action here.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class EmptyActionCallback implements LoginGuard.Callback {
    final PostCommLikeActivity activity;

    EmptyActionCallback(PostCommLikeActivity postCommLikeActivity) {
        this.activity = postCommLikeActivity;
    }

    @Override
    public void onLoginSuccess() {

    }
}
