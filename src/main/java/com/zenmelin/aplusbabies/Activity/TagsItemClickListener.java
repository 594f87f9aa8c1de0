/*
 * Opens the post for a tapped tag entry. The first tap on an unread id records it as read and
 * refreshes the adapter so the list can redraw that row; later taps skip both steps. The adapter
 * item's id is passed to PostActivity as "postId".
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.TagListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

class TagsItemClickListener implements AdapterView.OnItemClickListener {
    final TagsActivity tagsActivity;
    TagsItemClickListener(TagsActivity activity) { tagsActivity = activity; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TagListVo.Tag tag = (TagListVo.Tag) tagsActivity.tagAdapter.getItem(position);
        int tagId = tag.id;
        if (!CommonUtils.isPostRead(tagsActivity, tagId)) {
            SpUtil.getInstance().addReadPostId(tagsActivity, tagId);
            tagsActivity.tagAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(tagsActivity, PostActivity.class);
        intent.putExtra("postId", tag.id);
        tagsActivity.startActivity(intent);
    }
}
