/*
 * Handles a successful JSON reply to the token/ login request. It stores the returned user id,
 * token, status and avatar token through SpUtil, then reports the status and the manager's profile
 * to the login callback. It works on SocialLoginManager's shared fields and refreshes activity
 * from the weak reference before using it.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.PushHelper;
import com.zenmelin.aplusbabies.util.SpUtil;

import org.json.JSONObject;

class TokenLoginHandler extends JsonResponseHandler {

    final SocialLoginManager owner;
    final int loginType;

    TokenLoginHandler(SocialLoginManager owner, String tips, int loginType) {
        super(tips);
        this.owner = owner;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (owner.activityRef != null) {
            owner.activity = owner.activityRef.get();
            Logger.debug(SocialLoginManager.TAG, "guan login result status:" + json.optInt("status"));
            int status = json.optInt("status");
            int userId = json.optInt("userId");
            String token = json.optString("token");
            String avatarTokenString = json.optString("avatarToken");
            // On STATUS_FROZEN push is enabled. Otherwise a stored user id other than -1 is copied
            // to temp_userid, and that read comes before saveUserCredentials below writes the new
            // id.
            if (status == SocialLoginManager.STATUS_FROZEN) {
                PushHelper.enablePush(owner.activity);
            } else {
                // keep the previously stored user id as temp_userid
                int tempUid = SpUtil.getInstance().getUserId(owner.activity);
                if (tempUid != -1) {
                    SpUtil.getInstance().saveUserInfoIfPresent(owner.activity, "temp_userid", tempUid + "");
                }
            }
            SpUtil.getInstance().saveUserCredentials(owner.activity, "" + userId, token);
            SpUtil.getInstance().saveUserInfoIfPresent(owner.activity, "status", "" + status);
            SpUtil.getInstance().saveUserInfoIfPresent(owner.activity, "avatar_token", avatarTokenString);

            // Phone login gets no profile from the SDK, so a minimal one with userId and gender 0
            // is made, but only if no profile is left from an earlier login on this manager.
            if (loginType == SocialLoginManager.PLATFORM_PHONE) {
                if (owner.profile == null) {
                    owner.profile = new ProfileVo();
                    owner.profile.userId = userId;
                    owner.profile.gender = 0;
                }
            }
            if (owner.callback != null) {
                owner.callback.onResult(status, owner.profile);
            }
        }
    }
}
