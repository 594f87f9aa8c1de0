/*
 * Stand-in for Umeng's push SDK (not served by any registry). The push server is not rebuilt here: pushes
 * reach the app when a test or the start hands a message to the app's push service (an intent whose
 * "body" extra holds the message's JSON, see UmengBaseIntentService).
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        Log.i("PushAgent", "push enabled");
    }

    /** The stand-in has no push server to unbind at; the call is logged. */
    public boolean removeAlias(String alias, String type) throws Exception {
        Log.i("PushAgent", "alias removed: " + type + "/" + alias);
        return true;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app started: " + context.getPackageName());
    }
}
