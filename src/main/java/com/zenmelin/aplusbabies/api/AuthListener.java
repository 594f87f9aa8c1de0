/*
 * Receives the social SDK's OAuth callbacks for one login attempt that SocialLoginManager.login
 * started. Start, error and cancel only show a toast through the manager's activity. A completed
 * authorization that carries a uid passes the bundle to fetchUserInfo, which is the next step of
 * the flow.
 */
package com.zenmelin.aplusbabies.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AuthListener implements SocializeListeners.UMAuthListener {

    final SocialLoginManager owner;
    final int loginType;

    AuthListener(SocialLoginManager owner, int loginType) {
        this.owner = owner;
        this.loginType = loginType;
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
        owner.activity.showToast("授权开始");
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA shareMedia) {
        owner.activity.showToast("授权出错");
    }

    @Override
    public void onComplete(Bundle b, SHARE_MEDIA shareMedia) {
        // The SDK bundle is passed on unchanged, so its uid and access_token later reach
        // requestThirdPartyLogin as extras in UserInfoListener.
        String uid = b.getString("uid");

        if (!TextUtils.isEmpty(uid)) {
            owner.fetchUserInfo(shareMedia, b, loginType);
        } else {
            owner.activity.showToast("授权失败...");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        owner.activity.showToast("取消授权");
    }
}
