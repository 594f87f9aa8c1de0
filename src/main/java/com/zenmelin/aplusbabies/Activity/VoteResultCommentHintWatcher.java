/*
 * Puts the default comment hint back on VoteResultActivity's comment box each time its text
 * becomes empty while no reply target is set; with a reply target, the current hint stays.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.Editable;
import android.text.TextWatcher;

class VoteResultCommentHintWatcher implements TextWatcher {
    final VoteResultActivity owner;

    VoteResultCommentHintWatcher(VoteResultActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.commentInput.length() == 0 && owner.replyTarget == null) {
            owner.commentInput.setHint("说点什么吧...");
        }
    }
}
