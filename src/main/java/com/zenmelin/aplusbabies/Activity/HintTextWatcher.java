/*
 * Watches the comment input and restores the default hint text once the input is emptied while no
 * reply target is set.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.Editable;
import android.text.TextWatcher;

class HintTextWatcher implements TextWatcher {
    final PostCommLikeActivity activity;

    HintTextWatcher(PostCommLikeActivity postCommLikeActivity) {
        this.activity = postCommLikeActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With a reply target set, an empty input keeps whatever hint it currently has.
        if (activity.commentInput.length() == 0 && activity.replyTarget == null) {
            activity.commentInput.setHint("\u8bf4\u70b9\u4ec0\u4e48\u5427...");
        }
    }
}
