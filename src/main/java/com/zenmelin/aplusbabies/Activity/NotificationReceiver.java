/*
 * Broadcast receiver for ChatActivity that reloads letters only when the intent carries the
 * notification id the activity currently holds.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    NotificationReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("intent_key_notifiation_id", -1);
        // A missing extra reads as -1 and is always ignored, even if the activity's own id is -1.
        if (notificationId == -1 || notificationId != activity.notificationId) {
            return;
        }

        activity.loadLetters("1");
    }
}
