/*
 * Closes the TopicVoteActivity by calling finish when the attached view is clicked.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final TopicVoteActivity owner;

    FinishOnClickListener(TopicVoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
