/*
 * Stand-in for Umeng's social SDK (not served by any registry): single sign-on through a platform's own
 * app. The stand-in's sign-in completes without leaving the app, so no activity result is ever waited for.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
