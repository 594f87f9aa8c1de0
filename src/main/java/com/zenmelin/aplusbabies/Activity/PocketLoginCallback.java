/*
 * Login-gate callback for the pocket screen that retries following the pocket once the user has
 * logged in.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class PocketLoginCallback implements LoginGuard.Callback {
    final PocketActivity activity;

    PocketLoginCallback(PocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.followPocket();
    }
}
