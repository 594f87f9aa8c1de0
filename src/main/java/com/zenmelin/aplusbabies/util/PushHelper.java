package com.zenmelin.aplusbabies.util;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * The app's calls into Umeng push.
 */
public class PushHelper {

    public static void enablePush(Context context) {
        PushAgent.getInstance(context).enable();
    }

    /**
     * Unbinds the user's alias, so pushes for that user stop reaching this device. The push SDK
     * talks to its server, so the call runs off the calling thread.
     */
    public static void removeAlias(Context context, final String aliasType, final String alias) {
        final PushAgent agent = PushAgent.getInstance(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    agent.removeAlias(alias, aliasType);
                } catch (Exception e) {
                    Logger.e("PushHelper", "removeAlias failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
