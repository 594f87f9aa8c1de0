/*
 * Reloads the expectant home page after LoginGuard reports a successful login.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class ExpectantReloadCallback implements LoginGuard.Callback {

    final ExpectantActivity activity;

    ExpectantReloadCallback(ExpectantActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.loadHomePage();
    }
}
