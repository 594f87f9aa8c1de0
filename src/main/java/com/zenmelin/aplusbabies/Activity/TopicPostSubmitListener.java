/*
 * A submit click asks the editor to collect its content. The RichTextResultCallback then validates
 * it and posts through this listener's activity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class TopicPostSubmitListener implements View.OnClickListener {
    final TopicPostActivity topicPostActivity;
    TopicPostSubmitListener(TopicPostActivity activity) { topicPostActivity = activity; }

    @Override
    public void onClick(View v) {
        topicPostActivity.editor
                .collectContent(new RichTextResultCallback(this));
    }
}
