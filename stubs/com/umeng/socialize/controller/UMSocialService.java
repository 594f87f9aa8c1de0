/*
 * Stand-in for Umeng's social SDK (not served by any registry). Signing in with Sina Weibo or WeChat is a
 * third-party service that is not rebuilt here: authorising succeeds at once for a user of the stand-in's
 * own making (one per platform for the life of the process), and the platform's profile is that user's.
 * Sharing is recorded and reported as done.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UMSocialService {

    private static final Map<SHARE_MEDIA, String> uids = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    private final Set<SHARE_MEDIA> authorised = EnumSet.noneOf(SHARE_MEDIA.class);

    private final List<Bundle> shares = new ArrayList<Bundle>();

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        authorised.add(platform);
        listener.onStart(platform);
        String uid = uid(platform);
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putString("access_token", "token-" + uid);
        listener.onComplete(b, platform);
    }

    /** Signing out forgets the authorisation, not the platform's user. */
    public void deleteOauth(Context context, SHARE_MEDIA platform) {
        authorised.remove(platform);
    }

    public boolean isAuthorised(SHARE_MEDIA platform) {
        return authorised.contains(platform);
    }

    /**
     * The platforms are not rebuilt here: the share (title, text, targetUrl, imageUrl, image, ...) is
     * recorded with its platform and reported as shared.
     */
    public void postShare(Context context, SHARE_MEDIA platform, Bundle content, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        Bundle share = new Bundle(content);
        share.putString("platform", platform.name());
        synchronized (shares) {
            shares.add(share);
        }
        listener.onComplete(platform, 200);
    }

    /** The shares recorded so far, oldest first. */
    public List<Bundle> getShares() {
        synchronized (shares) {
            return new ArrayList<Bundle>(shares);
        }
    }

    /** The keys are those each platform's profile has: Sina's and WeChat's differ. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        String uid = uid(platform);
        String name = platform.name().toLowerCase(Locale.US) + "_" + uid.substring(0, 8);
        Map<String, Object> info = new HashMap<String, Object>();
        if (platform == SHARE_MEDIA.SINA) {
            info.put("screen_name", name);
            info.put("gender", 1);
            info.put("location", "");
            info.put("description", "");
        } else {
            info.put("unionid", uid);
            info.put("nickname", name);
            info.put("sex", 1);
            info.put("province", "");
            info.put("city", "");
        }
        listener.onComplete(200, info);
    }

    private static synchronized String uid(SHARE_MEDIA platform) {
        String uid = uids.get(platform);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            uids.put(platform, uid);
        }
        return uid;
    }
}
