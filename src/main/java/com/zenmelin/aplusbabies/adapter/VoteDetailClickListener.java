/*
 * Opens VoteDetailActivity when the thumbnail of a message with post type 12 or 13 is tapped,
 * passing the message's postId as the vote id extra.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.VoteDetailActivity;
import com.zenmelin.aplusbabies.Vo.MessageListVo;

class VoteDetailClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
    final MessageListVo.Message message;

    VoteDetailClickListener(MessageListAdapter adapter, MessageListVo.Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, VoteDetailActivity.class);
        intent.putExtra("intent_key_vote_id", message.postId);
        adapter.context.startActivity(intent);
    }
}
