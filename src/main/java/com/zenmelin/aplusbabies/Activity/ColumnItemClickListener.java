/*
 * Opens a tapped column post. It maps the list position to an index in the loaded post list, marks
 * the post read if it was not already, and starts PostActivity with the post id and its comment
 * and like counts.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

class ColumnItemClickListener implements AdapterView.OnItemClickListener {

    final ColumsActivity activity;

    ColumnItemClickListener(ColumsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With a header view, list positions run one ahead of the data, so position 1 maps to post
        // 0. A tap on the header itself (position 0) becomes -1 and is clamped to the first post.
        if(activity.listView.getHeaderViewsCount() != 0){
            i = i - 1;
        }
        if (i < 0)
            i = 0;
        int postId = activity.columList.columList.get(i).id;
        if (!CommonUtils.isPostRead(activity, postId)) {
            SpUtil.getInstance().addReadPostId(activity, postId);
            // Redraws the list after the set of read ids changes.
            activity.adapter.notifyDataSetChanged();
        }
        int commentCount = activity.columList.columList.get(i).commentCount;
        int praiseCount = activity.columList.columList.get(i).likeCount;
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("commentCount", commentCount);
        intent.putExtra("likeCount", praiseCount);
        activity.startActivity(intent);
    }
}
