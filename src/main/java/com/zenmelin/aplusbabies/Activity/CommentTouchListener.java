package com.zenmelin.aplusbabies.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a comment input. When a visitor lifts the finger, the screen's login check
 * opens the login dialog and the touch is consumed, so the keyboard does not open.
 */
class CommentTouchListener implements View.OnTouchListener {
    final PostCommLikeActivity postActivity;
    final VoteDetailActivity voteActivity;

    CommentTouchListener(PostCommLikeActivity activity) {
        this.postActivity = activity;
        this.voteActivity = null;
    }

    CommentTouchListener(VoteDetailActivity activity) {
        this.postActivity = null;
        this.voteActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        return postActivity != null ? postActivity.checkLogin() : voteActivity.showLoginIfNeeded();
    }
}
