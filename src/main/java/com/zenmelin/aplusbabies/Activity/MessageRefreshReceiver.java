/*
 * On each broadcast it receives, scrolls the message list to the top, shows the spinner and
 * reloads from the first page, then stores a new-message count of 0.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;

class MessageRefreshReceiver extends BroadcastReceiver {

    final MessageActivity activity;

    MessageRefreshReceiver(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(activity.pageName, "guan notifiation refreshing");
        // While a refresh is already running, everything is skipped. Repeated broadcasts therefore
        // neither start overlapping loads nor reset the count.
        if(activity.refreshLayout != null && !activity.refreshLayout.isRefreshing()) {
            activity.listView.setSelection(0);
            activity.refreshLayout.setRefreshing(true);
            activity.resetPage();
            activity.loadMessages();
            // The count key is per user: the user id is prefixed to _sp_key_new_message_count.
            SpUtil.getInstance().putConfig(activity, SpUtil.getInstance().getUserId(context) + "_sp_key_new_message_count", 0);
        }
    }
}
