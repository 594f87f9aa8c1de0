/*
 * Handles taps on VoteDetailActivity's list: if showLoginIfNeeded returns true, the keyboard is
 * hidden; otherwise the tapped comment is scrolled to.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.util.CommonUtils;

class VoteDetailItemClickListener implements AdapterView.OnItemClickListener {
    final VoteDetailActivity owner;

    VoteDetailItemClickListener(VoteDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.showLoginIfNeeded()) {
            CommonUtils.hideKeyboard(owner, owner.commentInput);
        } else {
            // Position 0 is the vote header view, so list position 1 maps to comment index 0.
            owner.scrollToComment(position - 1); // header
        }
    }
}
