/*
 * Keeps the complete button disabled only while the text is empty and the picture layout is not
 * shown, so a picture alone is enough to enable it.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TopicContentTextWatcher implements TextWatcher {
    final TopicContentActivity topicContentActivity;
    TopicContentTextWatcher(TopicContentActivity activity) { topicContentActivity = activity; }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString()) && !topicContentActivity.picLayout.isShown()) {
            topicContentActivity.completeText.setEnabled(false);
        } else {
            topicContentActivity.completeText.setEnabled(true);
        }
    }
};
