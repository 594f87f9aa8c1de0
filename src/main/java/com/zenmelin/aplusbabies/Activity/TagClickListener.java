/*
 * Opens TagsActivity for one tag. Each instance holds a tag id and name fixed at construction, and
 * a click passes both as intent extras under intent_key_tag_id and intent_key_tag_name.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

class TagClickListener implements View.OnClickListener {

        final ColumsActivity activity;
        final int tagId;
        final String tagName;

        TagClickListener(ColumsActivity activity, int tagId, String tagName){
            this.activity = activity;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, TagsActivity.class);
            intent.putExtra("intent_key_tag_id", tagId);
            intent.putExtra("intent_key_tag_name", tagName);
            activity.startActivity(intent);
        }
    }
