/*
 * A LoginGuard callback for PostCommFrag. Its onLoginSuccess does nothing, so a successful login
 * starts no action here.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.api.LoginGuard;

// 空处理
class PostCommEmptyListener implements LoginGuard.Callback {
    final PostCommFrag fragment;

    PostCommEmptyListener(PostCommFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess() {

    }
}
