/*
 * Stand-in for Umeng's social SDK (not served by any registry): Sina Weibo's single sign-on.
 */
package com.umeng.socialize.sso;

import android.content.Context;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler(Context context) {
    }
}
