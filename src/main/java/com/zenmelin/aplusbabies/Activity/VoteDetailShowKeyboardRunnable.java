package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.util.CommonUtils;

/**
 * Posted task that opens the keyboard for the comment input.
 */
class VoteDetailShowKeyboardRunnable implements Runnable {
    final VoteDetailActivity owner;

    VoteDetailShowKeyboardRunnable(VoteDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() { CommonUtils.showKeyboard(owner, owner.commentInput); }
}
