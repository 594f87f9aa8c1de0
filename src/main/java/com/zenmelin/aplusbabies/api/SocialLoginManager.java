/*
 * Drives user login for the phone, Weibo and Weixin cases and holds the state that the helper
 * classes in this package share. For phone login, login packs the username and password into a
 * bundle and posts it straight to token/unified/. For other types it starts the SDK's OAuth flow:
 * AuthListener calls fetchUserInfo, then UserInfoListener fills profile and calls
 * requestThirdPartyLogin. UnifiedLoginHandler stores the reply and reports to callback. Those
 * classes read and write activity, callback and profile directly, so login must run first to set
 * activity and callback.
 */
package com.zenmelin.aplusbabies.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.Md5Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class SocialLoginManager {

    /**
     * onResult gets RESULT_ERROR and a null profile when the activity is gone; otherwise it gets
     * the server's status and the profile built during the flow.
     */
    public interface LoginCallback {
        void onResult(int status, ProfileVo profile);
        void onFailure();
    }

    /**
     * Login types; the value is also sent as registerType and picks the branch in login,
     * requestThirdPartyLogin and getPlatformName.
     */
    public static final int PLATFORM_WEIBO = 0;
    public static final int PLATFORM_WEIXIN = 1;
    public static final int PLATFORM_PHONE = 2;

    /**
     * login produces RESULT_ERROR locally; the login handlers compare the server's status with
     * STATUS_FROZEN.
     */
    public static final int RESULT_ERROR = -1;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_BOUND = 1;
    public static final int STATUS_REGISTERED = 2;
    public static final int STATUS_FROZEN = 3;

    public static final int STATUS_UNKNOWN = -2;

    static final String TAG = SocialLoginManager.class.getName();
    /**
     * Held weakly so the manager does not keep the activity alive. activity below is the strong
     * copy that login takes and the response handlers refresh.
     */
    WeakReference<BaseActivity> activityRef = null;
    BaseActivity activity;

    private UMSocialService shareService;
    LoginCallback callback;

    /**
     * For OAuth logins UserInfoListener fills this. For phone login the handlers create it with
     * only userId, and only when it is still null. It is passed to callback.onResult.
     */
    ProfileVo profile;

    public SocialLoginManager(BaseActivity activity) {
        this.activityRef = new WeakReference<BaseActivity>(activity);
        initShareService();
    }

    private void initShareService() {
        BaseActivity act = activityRef.get();
        AplusApplication.getInstance().initSocialSdk(act);
        shareService = AplusApplication.getInstance().getSocialService();
    }

    public UMSocialService getShareService() {
        return shareService;
    }

    public void login(SHARE_MEDIA platform, int loginType, String username, String password, LoginCallback callback)
    {
        this.callback = callback;
        activity = activityRef.get();
        if (activity == null) {
            if (this.callback != null) {
                this.callback.onResult(RESULT_ERROR, null);
            }
            return;
        }

        // Phone login needs no OAuth, so the bundle mimics the SDK's, with the password in
        // access_token. Every other value, including unknown types, takes the OAuth path.
        switch (loginType) {
            case PLATFORM_PHONE: {
                Bundle b = new Bundle();
                b.putString("uid", username);
                b.putString("access_token", password);
                requestThirdPartyLogin(b, loginType, null);
            } break;
            default:
                shareService.doOauthVerify(activity, platform, new AuthListener(this, loginType));
                break;
        }
    }

    /**
     * Relies on login having set activity; the bundle rides along in UserInfoListener so the token
     * survives until requestThirdPartyLogin.
     */
    void fetchUserInfo(SHARE_MEDIA platform, Bundle b, int loginType) {
        shareService.getPlatformInfo(activity, platform, new UserInfoListener(this, platform, b, loginType));
    }

    void requestThirdPartyLogin(Bundle b, int loginType, String unionId) {
        String uuid = UUID.randomUUID().toString();

        String uid = b.getString("uid");
        String atoken = b.getString("access_token");
        String timestamp = "";
        String hashToken = "";
        String atokenIos = "";
        String hashTokenIos = "";

        // Falls back to access_key when the bundle has no access_token.
        if (TextUtils.isEmpty(atoken)) {
            atoken = b.getString("access_key");
        }

        if (loginType == PLATFORM_PHONE) {
            // Computed before atoken is overwritten, so it hashes the raw password plus uid;
            // atoken then becomes the MD5 of the password alone. The timestamp is whole seconds,
            // e.g. 12345678 ms gives "12345".
            atokenIos = Md5Utils.getStringMd5(atoken + uid);
            atoken = Md5Utils.getStringMd5(atoken);
            timestamp = "" + (System.currentTimeMillis() / 1000);
            // the hashes are signed with the current timestamp, which is sent along with them
            hashToken = Md5Utils.getStringMd5(atoken + "YOUR_APP_SECRET" + timestamp);
            hashTokenIos = Md5Utils.getStringMd5(atokenIos + "YOUR_APP_SECRET" + timestamp);
        }

        ApiRequest request = new ApiRequestImpl(activity, "token/unified/", null);
        request
                .addParam("uuid",  uuid)
                .addParam("registerType",     "" + loginType)
                .addParam("thirdPartyToken",  atoken)
                .addParam("thirdPartyUid",    uid);

        // Added only when non-empty: phone login passes null and Weibo passes "".
        if (!TextUtils.isEmpty(unionId)) {
            request.addParam("unionId", unionId);
        }

        if (loginType == PLATFORM_PHONE) {
            //only for verify token by mobile phone
            request.addParam("timestamp",   timestamp)
                    .addParam("hashToken",  hashToken)
                    .addParam("thirdPartyTokenIos", atokenIos)
                    .addParam("hashTokenIos", hashTokenIos);
        }

        Logger.debug(TAG, String.format("guan login uuid:%s,registerType:%d,thirdPartyUid:%s,timestamp:%s", uuid, loginType, uid, timestamp));
        // The handler's tip is the platform name plus a suffix; an unknown type gives an empty
        // name, so only the suffix remains.
        activity.requestWithDefaultMessage(request, new UnifiedLoginHandler(this, getPlatformName(loginType) + "授权", loginType));
    }

    /**
     * Builds the same parameters as requestThirdPartyLogin but without the iOS-variant fields,
     * posts them to token/, and TokenLoginHandler handles the reply.
     */
    private void requestLegacyLogin(Bundle b, int loginType, String unionId) {
        String uuid = UUID.randomUUID().toString();
        String uid = b.getString("uid");
        String atoken = b.getString("access_token");
        String timestamp = "";
        String hashToken = "";
        if (TextUtils.isEmpty(atoken)) {
            atoken = b.getString("access_key");
        }
        if (loginType == PLATFORM_PHONE) {
            atoken = Md5Utils.getStringMd5(atoken);
            timestamp = "" + (System.currentTimeMillis() / 1000);
            hashToken = Md5Utils.getStringMd5(atoken + "YOUR_APP_SECRET" + timestamp);
        }

        ApiRequest request = new ApiRequestImpl(activity, "token/", null);
        request
                .addParam("uuid",  uuid)
                .addParam("registerType",     "" + loginType)
                .addParam("thirdPartyToken",  atoken)
                .addParam("thirdPartyUid",    uid);

        if (!TextUtils.isEmpty(unionId)) {
            request.addParam("unionId", unionId);
        }

        if (loginType == PLATFORM_PHONE) {
            //only for verify token by mobile phone
            request.addParam("timestamp",   timestamp)
                    .addParam("hashToken",  hashToken);
        }

        Logger.debug(TAG, String.format("guan login uuid:%s,registerType:%d,thirdPartyUid:%s,timestamp:%s", uuid, loginType, uid, timestamp));
        activity.requestWithDefaultMessage(request, new TokenLoginHandler(this, getPlatformName(loginType) + "授权", loginType));
    }

    private String getPlatformName(int loginType) {
        String name = "";
        switch (loginType) {
            case PLATFORM_PHONE:
                name = "手机账号";
                break;
            case PLATFORM_WEIBO:
                name = "微博";
                break;
            case PLATFORM_WEIXIN:
                name = "微信";
                break;
        }
        return name;
    }
}
