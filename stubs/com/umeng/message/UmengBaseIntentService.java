/*
 * Stand-in for Umeng's push SDK (not served by any registry): the base of the app's push service. Each
 * intent started on the service is one push message, its JSON in the "body" extra, handed to onMessage on
 * the service's worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
