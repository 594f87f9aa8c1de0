/*
 * Opens PostActivity for a tapped post in PostSourceActivity's list, passing the post id and its
 * comment and like counts as extras. Before that, an unread post is recorded as read in SpUtil and
 * the adapter is refreshed so the read state is redrawn.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;

class PostSourceItemClickListener implements AdapterView.OnItemClickListener {
    final PostSourceActivity activity;

    PostSourceItemClickListener(PostSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.v("postion--->", position + "");
        // Taps on an empty list do nothing, and without a network only a toast is shown.
        if (activity.adapter.getCount() != 0) {
            if (!CommonUtils.isNetworkAvailable(activity)) {
                activity.showToast("当前无网络");
            } else {
                // The list has a header view, so positions are shifted by one
                int currentPosition = position - 1;
                // Position 0 is the header itself and gives -1, which is ignored; position 3 maps
                // to adapter item 2.
                if (currentPosition >= 0) {
                    MainListItemVo.MainListResult mainListResult = activity.adapter.getResult(currentPosition);
                    int postId = mainListResult.id;
                    int commentCount = mainListResult.commentCount;
                    int likeCount = mainListResult.likeCount;

                    if (!CommonUtils.isPostRead(activity, postId)) {
                        SpUtil.getInstance().addReadPostId(activity, postId);
                        activity.adapter.notifyDataSetChanged();
                    }
                    Intent intent = new Intent(activity, PostActivity.class);
                    intent.putExtra("postId", postId);
                    intent.putExtra("commentCount", commentCount);
                    intent.putExtra("likeCount", likeCount);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
