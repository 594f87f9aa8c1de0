/*
 * Stand-in for Umeng's social SDK (not served by any registry): the settings of a social service. It keeps
 * the single-sign-on handler that the app's activities pass their results to.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private UMSsoHandler ssoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    /** The stand-in's sign-in never waits on an activity result, so any result may go to the handler. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandler;
    }

    public void setSinaCallbackUrl(String url) {
    }

    /** The stand-in shows no toasts of its own. */
    public void closeToast() {
    }

    public void setDefaultShareLocation(boolean share) {
    }
}
