/*
 * Restores the default prompt hint of the comment input once its text has been emptied, but only
 * while no reply target is set.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher{

    final ExpectantCommActivity activity;

    CommentTextWatcher(ExpectantCommActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only afterTextChanged acts; TextWatcher requires the other two callbacks, and they are left
     * empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(activity.inputView.length() == 0 && activity.replyTarget == null) {
            activity.inputView.setHint("说点什么吧...");
        }

    }

};
