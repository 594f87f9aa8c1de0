/*
 * Closes the tags screen when its back view is clicked.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class TagsBackClickListener implements View.OnClickListener {
    final TagsActivity tagsActivity;
    TagsBackClickListener(TagsActivity activity) { tagsActivity = activity; }

    @Override
    public void onClick(View v) { tagsActivity.finish(); }
}
