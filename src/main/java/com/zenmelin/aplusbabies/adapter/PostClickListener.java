/*
 * Opens PostActivity for a message when its thumbnail is tapped, passing message.postId as the
 * "postId" extra. MessageListAdapter attaches this listener for post type 1.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.PostActivity;
import com.zenmelin.aplusbabies.Vo.MessageListVo;

class PostClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
    final MessageListVo.Message message;

    PostClickListener(MessageListAdapter adapter, MessageListVo.Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PostActivity.class);
        intent.putExtra("postId", message.postId);
        adapter.context.startActivity(intent);
    }
}
