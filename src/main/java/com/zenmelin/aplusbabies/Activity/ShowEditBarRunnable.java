/*
 * Switches the comments screen from the bottom bar to the text-entry bar. The list is moved above
 * the edit area, then the keyboard is shown for the input.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.util.CommonUtils;

class ShowEditBarRunnable implements Runnable {
    final NewTopicCommentsActivity activity;

    ShowEditBarRunnable(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editLayout.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.commentListView.getLayoutParams();
        // The old ABOVE rule is removed before the new anchor is added, so the list is placed
        // above the edit bar only. The params are set again so the change takes effect.
        lp.removeRule(RelativeLayout.ABOVE);
        lp.addRule(RelativeLayout.ABOVE, R.id.rl_new_topic_comm_edit_parent);
        activity.commentListView.setLayoutParams(lp);
        CommonUtils.showSoftInput(activity, activity.inputEdit);
    }
}
