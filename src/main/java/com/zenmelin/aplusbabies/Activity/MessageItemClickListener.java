/*
 * Routes a tap on a message row to the screen for that message. The message comes from the
 * activity's adapter by position, and its messageType picks the target; for type 100 a nested
 * switch on postType picks it instead. postId and relatedId travel as extras whose keys depend on
 * the target. Types 301 and 303 open message.link instead, and types not listed do nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.MessageListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageListVo.Message message = activity.adapter.getMessage(position);
        // If the adapter yields null for this position, the tap is ignored.
        if (message != null) {
            Logger.log(activity.pageName, String.format("guan itemclick  position:%d,view:%d", position, view.getId()));
            Intent intent;
            switch (message.messageType) {
                case 100:  //评论
                    // Type 100 is the only case whose target depends on postType. postType values
                    // other than 51, 52, 1, 12 and 13 return without starting anything.
                    switch (message.postType) {
                        case 51:
                            intent = new Intent(activity.getApplicationContext(), ExpectantCommActivity.class);
                            intent.putExtra("key_expectant_id", message.postId);
                            intent.putExtra("key_user_id", message.relatedId);
                            break;

                        case 52:
                            intent = new Intent(activity.getApplicationContext(), NewTopicCommentsActivity.class);
                            intent.putExtra("intent_key_topic_id", message.postId);
                            intent.putExtra("intent_key_reply_id", message.relatedId);
                            break;
                        case 1:
                            intent = new Intent(activity, PostCommLikeActivity.class);
                            intent.putExtra("postId", message.postId);
                            break;

                        case 12:
                        case 13:
                            intent = new Intent(activity, VoteDetailActivity.class);
                            intent.putExtra("intent_key_vote_id", message.postId);
                            break;
                        default:
                            return;
                    }
                    // Runs for every postType branch that did not return, so each type-100 target
                    // also gets relatedId under intent_key_comment_id. For 51 and 52, relatedId is
                    // therefore sent under two keys.
                    intent.putExtra("intent_key_comment_id", message.relatedId);
                    activity.startActivity(intent);
                    // Returning here ends the handler just as a break would, since nothing follows
                    // the outer switch.
                    return;

                case 101:
                    intent = new Intent(activity.getApplicationContext(), ExpectantCommActivity.class);
                    intent.putExtra("key_expectant_id", message.postId);
                    intent.putExtra("key_user_id", message.relatedId);
                    activity.startActivity(intent);
                    break;
                case 102:
                    intent = new Intent(activity.getApplicationContext(), NewTopicCommentsActivity.class);
                    intent.putExtra("intent_key_topic_id", message.postId);
                    intent.putExtra("intent_key_reply_id", message.relatedId);
                    activity.startActivity(intent);
                    break;
                case 200:
                    intent = new Intent(activity, PocketActivity.class);
                    intent.putExtra("pocket_id", message.relatedId);
                    activity.startActivity(intent);
                    break;
                case 600: // 会话
                    intent = new Intent(activity, ChatActivity.class);
                    // The whole message object is passed, not just its ids, so it has to be a
                    // Parcelable or Serializable value for putExtra.
                    intent.putExtra("intent_key_message", message);
                    // Chat is the only target started for a result, and its result comes back to
                    // this activity with request code 1001.
                    activity.startActivityForResult(intent, 1001);
                    break;

                case 302:
                    intent = new Intent(activity, PostActivity.class);
                    intent.putExtra("postId", message.postId);
                    activity.startActivity(intent);
                    break;

                case 301:
                    // Types 301 and 303 behave the same way: the link opens through CommonUtils
                    // instead of a new activity.
                    CommonUtils.openLink(activity, message.link);
                    break;
                case 303:
                    CommonUtils.openLink(activity, message.link);
                    break;
            }
        }
    }
}
