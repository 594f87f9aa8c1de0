/*
 * Back button handler for the message screen. When CommonUtils.isLastActivity reports true, it
 * starts MainActivity first; in every case it then finishes this activity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.util.CommonUtils;

class MessageBackClickListener implements View.OnClickListener {

    final MessageActivity activity;

    MessageBackClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(CommonUtils.isLastActivity(activity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
