package com.zenmelin.aplusbabies.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Shares posts, pockets, topics, votes, the labour checklist picture and the app itself to the
 * social platforms through the social service, and signs out of those platforms on logout.
 */
public class ShareHelper {

    /** What is being shared; it decides which parts of the share parameters are sent. */
    public enum ShareType {
        APP, POST, POCKET, TOPIC, VOTE, EXPECTANT
    }

    /**
     * The content of one share. Callers fill either targetUrl or url for the link, and either
     * content or description for the text; image is a ready picture (the checklist share).
     */
    public static class ShareParams {
        public String title;
        public String content;
        public String description;
        public String imageUrl;
        public String targetUrl;
        public String url;
        public Bitmap image;

        /** The link to share: targetUrl, or url where the caller filled that one. */
        public String link() {
            return TextUtils.isEmpty(targetUrl) ? url : targetUrl;
        }
    }

    /** Receives the platform's result code: 200 shared, 40000 cancelled, others failed. */
    public interface ShareCallback {
        void onResult(int code);
    }

    private static ShareHelper instance;

    private final Context context;
    private final UMSocialService socialService;

    private ShareHelper(Context context) {
        this.context = context.getApplicationContext();
        // Keyed like AplusApplication.initSocialSdk, so both hold the same service.
        socialService = UMServiceFactory.getUMSocialService(context.getPackageName());
    }

    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    /** The social service, or null while no ShareHelper has been made. */
    public static UMSocialService getSocialService() {
        return instance == null ? null : instance.socialService;
    }

    public static void displayImage(String url, ImageView imageView) {
        AplusApplication.getInstance().displayImage(url, imageView);
    }

    /** Signs out of every platform the user may have signed in or shared with. */
    public void removeOauth(Context context) {
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            socialService.deleteOauth(context, platform);
        }
    }

    /**
     * Sends the share to the platform; the callback gets the platform's result code. For APP the
     * params may be null: the app's name and link are shared.
     */
    public void share(Activity activity, SHARE_MEDIA platform, ShareType type, ShareParams params,
                      final ShareCallback callback) {
        Bundle content = new Bundle();
        if (type == ShareType.APP) {
            content.putString("title", context.getString(R.string.app_name));
            content.putString("text", context.getString(R.string.app_name));
            content.putString("targetUrl", ServerConfig.url("http://m.sharelink.example/app/"));
        } else if (type == ShareType.EXPECTANT) {
            // A picture only: targetUrl holds the local path of the saved JPEG.
            content.putString("imagePath", params.targetUrl);
            content.putParcelable("image", params.image);
        } else {
            String text = TextUtils.isEmpty(params.content) ? params.description : params.content;
            content.putString("title", params.title);
            content.putString("text", text);
            content.putString("targetUrl", params.link());
            content.putString("imageUrl", params.imageUrl);
            content.putParcelable("image", params.image);
        }
        socialService.postShare(activity, platform, content, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int code) {
                if (callback != null) {
                    callback.onResult(code);
                }
            }
        });
    }
}
