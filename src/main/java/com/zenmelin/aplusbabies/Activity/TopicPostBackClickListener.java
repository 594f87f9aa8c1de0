/*
 * Routes the toolbar back click through onBackPressed, the same path the system back key takes.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class TopicPostBackClickListener implements View.OnClickListener {
    final TopicPostActivity topicPostActivity;
    TopicPostBackClickListener(TopicPostActivity activity) { topicPostActivity = activity; }

    @Override
    public void onClick(View v) { topicPostActivity.onBackPressed(); }
}
