/*
 * Stand-in for Umeng's social SDK (not served by any registry): single sign-on through a platform's own
 * app. The stand-in's sign-in completes without leaving the app, so no activity result is ever waited for.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    private static int nextRequestCode = 0x5a00;

    private final int requestCode;

    protected UMSsoHandler() {
        synchronized (UMSsoHandler.class) {
            requestCode = nextRequestCode++;
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
