/*
 * Stand-in for Umeng's social SDK (not served by any registry): the settings of a social service. It keeps
 * the single-sign-on handler so that an activity result can be routed back to it.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private UMSsoHandler ssoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    /** The handler set here when the result's request code is its own, else null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandler != null && ssoHandler.getRequestCode() == requestCode ? ssoHandler : null;
    }

    public void setSinaCallbackUrl(String url) {
    }

    /** The stand-in shows no toasts of its own. */
    public void closeToast() {
    }

    public void setDefaultShareLocation(boolean share) {
    }
}
