/*
 * Opens the soft keyboard on VoteResultActivity's comment input when run, in the same way as the
 * VoteDetailActivity version.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.util.CommonUtils;

class VoteResultShowKeyboardRunnable implements Runnable {
    final VoteResultActivity owner;

    VoteResultShowKeyboardRunnable(VoteResultActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CommonUtils.showKeyboard(owner, owner.commentInput);
    }
}
