/*
 * After a successful login check, reloads the profile and then registers the network receiver, in
 * that order.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class MainRefreshListener implements LoginGuard.Callback {

    final MainActivity activity;

    MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.loadProfile();
        activity.registerNetworkReceiver();
    }
}
