/*
 * Applies a page of messages loaded for MessageActivity and keeps the activity's page, hasMore and
 * state fields in step. Only result code 32 is acted on; any other code just stops the refresh
 * spinner.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.MessageListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

class MessageListCallback implements BaseActivity.ResultCallback<MessageListVo> {

    final MessageActivity activity;

    MessageListCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(MessageListVo msgList, int code) {
        // The spinner is cleared before the code is checked, so it stops on every result, failures
        // included.
        if(activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
        switch (code) {
            case 32: // success
                if(msgList != null && !CommonUtils.isEmpty(msgList.messageList)) {
                    activity.state = MessageActivity.MessageState.EXIST;
                    // Page 1 replaces the adapter contents and sets page to 2, while later pages
                    // append and increment it, so page always names the next page to request. For
                    // example, after pages 1 and 2 load, page is 3.
                    if(activity.page == 1) {
                        activity.adapter.setMessages(msgList);
                        activity.page = 2;
                        activity.updateViewByState();
                    }else {
                        activity.adapter.appendMessages(msgList);
                        activity.page ++;
                    }
                    // 判断是否还有数据 msgList.next
                    if(TextUtils.isEmpty(msgList.next) || msgList.next.equals("null") || msgList.next.equals("NULL")) {
                        // This callback never sets hasMore back to true.
                        activity.hasMore = false;
                    }

                }else if(activity.adapter.getMessages() != null && !CommonUtils.isEmpty(activity.adapter.getMessages().messageList)){
                    // messages already shown stay as they are
                } else {
                    // The empty state is shown only when both the response and the adapter hold no
                    // messages. A later page that comes back empty leaves the current list on
                    // screen.
                    activity.state = MessageActivity.MessageState.EMPTY;
                    activity.updateViewByState();
                }
                break;
        }
    }
}
