/*
 * Stand-in for Umeng's social SDK (not served by any registry): the listeners of sign-in.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle values, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    /** Told of a share's outcome: 200 shared, 40000 cancelled, any other code failed. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int code);
    }
}
