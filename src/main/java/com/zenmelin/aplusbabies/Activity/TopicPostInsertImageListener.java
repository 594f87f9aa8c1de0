/*
 * Opens a photo picker dialog titled for inserting an image, using the storage path that
 * StoragePaths gives for topic items.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Dialogs.PhotoPickerDialog;
import com.zenmelin.aplusbabies.util.StoragePaths;

class TopicPostInsertImageListener implements View.OnClickListener {
    final TopicPostActivity topicPostActivity;
    TopicPostInsertImageListener(TopicPostActivity activity) { topicPostActivity = activity; }

    @Override
    public void onClick(View v) {
        new PhotoPickerDialog(topicPostActivity,
                StoragePaths.topicItemPath(), "插入图片").show();
    }
}
