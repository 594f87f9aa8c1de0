/*
 * Receives the profile map from the SDK after OAuth and copies the fields this app uses into a new
 * ProfileVo on the manager. It then starts the server login with the bundle saved from
 * authorization. Sina and Weixin use different map keys, and only Weixin supplies a unionId. For
 * any other platform the profile stays empty and unionId is left out of the request.
 */
package com.zenmelin.aplusbabies.api;

import android.os.Bundle;

import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserInfoListener implements SocializeListeners.UMDataListener {

    final SocialLoginManager owner;
    final SHARE_MEDIA media;
    final Bundle extras;
    final int loginType;

    UserInfoListener(SocialLoginManager owner, SHARE_MEDIA media, Bundle extras, int loginType) {
        this.owner = owner;
        this.media = media;
        this.extras = extras;
        this.loginType = loginType;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int st, Map<String, Object> map) {
        if (map != null) {
            owner.profile = new ProfileVo();
            String unionId = "";
            if (media.equals(SHARE_MEDIA.SINA)) { //新浪微博
                if (map.get("profile_image_url") != null) {
                    owner.profile.avatarUrl = (String) map.get("profile_image_url");
                }
                if (map.get("screen_name") != null) {
                    owner.profile.displayName = (String) map.get("screen_name");
                }
                if (map.get("gender") != null) {
                    // Casting Object to int unboxes, so this value must be an Integer in the map;
                    // the same holds for sex below.
                    owner.profile.gender = (int) map.get("gender");
                }
                if (map.get("location") != null) {
                    owner.profile.location = (String) map.get("location");
                }
                if (map.get("description") != null) {
                    owner.profile.signature = (String) map.get("description");
                }
            } else if (media.equals(SHARE_MEDIA.WEIXIN)) {//微信
                if (map.get("unionid") != null) {
                    unionId = (String) map.get("unionid");
                }
                if (map.get("headimgurl") != null) {
                    owner.profile.avatarUrl = (String) map.get("headimgurl");
                }
                if (map.get("nickname") != null) {
                    owner.profile.displayName = (String) map.get("nickname");
                }
                if (map.get("sex") != null) {
                    owner.profile.gender = (int) map.get("sex");
                }
                owner.profile.location = (String) map.get("province") + " " + (String) map.get("city");
            }
            // extras is the OAuth bundle, whose uid and access_token become thirdPartyUid and
            // thirdPartyToken.
            owner.requestThirdPartyLogin(extras, loginType, unionId);
        } else {
            owner.activity.showToast("获取第三方个人信息失败");
        }
    }
}
