/*
 * Applies a page of topic comments to NewTopicActivity on result code 32. Page 1 shows the topic
 * and replaces the adapter data, while later pages append. pageNumber advances after every
 * successful page, and hasMore is cleared when next is empty or the text "null".
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.TopicVo;

class NewTopicCallback implements BaseActivity.ResultCallback<TopicVo> {

    final NewTopicActivity activity;
    final boolean scrollToEnd;

    NewTopicCallback(NewTopicActivity activity, boolean scrollToEnd) {
        this.activity = activity;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public void onResult(TopicVo vo, int code) {
        // The spinner is stopped before the code is checked, so it stops on failures too.
        activity.refreshLayout.setRefreshing(false);
        switch (code) {
            case 32: // success
                if (activity.pageNumber == 1) {
                    activity.showTopic(vo);
                    activity.adapter.setTopic(vo);
                    if (scrollToEnd) {
                        int count = vo.hot.size();
                        // This is done only on the first page and only when the caller asked for
                        // it. With 3 hot items, it selects list position 4.
                        activity.commentListView.setSelection(count + 1);
                    }
                } else {
                    activity.adapter.appendTopic(vo);
                }
                activity.pageNumber++;
                if (TextUtils.isEmpty(vo.next) || vo.next.equals("null")) {
                    activity.hasMore = false;
                }
                break;
        }
    }
}
