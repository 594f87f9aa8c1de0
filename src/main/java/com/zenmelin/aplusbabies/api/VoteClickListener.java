/*
 * On click, submits the owner's post id and selected option ids, and routes the reply to a
 * VoteResultCallback that reaches back to this listener's owner.
 */
package com.zenmelin.aplusbabies.api;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;

class VoteClickListener implements View.OnClickListener {

    final VoteHeaderView owner;
    VoteClickListener(VoteHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        VoteApi api = new VoteApi((BaseActivity)owner.activity);
        api.vote(owner.voteData.postId, owner.selectedOptionIds, new VoteResultCallback(this));

    }

}
