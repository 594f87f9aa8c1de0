/*
 * Opens the screen for a tapped item in TopicVoteActivity's list; without a network it only shows
 * a toast. The item's type picks the target: 12 and 13 open VoteDetailActivity with the vote data,
 * 21 opens TopicActivity with the topic fields, and 22 opens NewTopicActivity with the id. Any
 * other type does nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

class VoteListItemClickListener implements AdapterView.OnItemClickListener {
    final TopicVoteActivity owner;

    VoteListItemClickListener(TopicVoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CommonUtils.isNetworkAvailable(owner)) {
            owner.showToast("当前无网络");
            return;
        }

        // Position 0 is the zoom header, so p is -1 there and the tap is ignored; position 3 maps
        // to results index 2.
        int p = position - 1;
        if (p >= 0) {
            final MainListItemVo.MainListResult result = owner.listData.data.results.get(p);
            switch (result.type) {
                case 12:
                case 13:
                    // selectedPosition is recorded for types 12, 13 and 21, but not for 22.
                    owner.selectedPosition = p;
                    // The vote object is filled from the item's own fields before it goes into the
                    // intent, so one extra carries the title, intro, absolute photo URL, like
                    // count and type.
                    result.votePercentage.voteTitle = result.title;
                    result.votePercentage.voteIntro = result.introduction;
                    result.votePercentage.votePhotoUrl = CommonUtils.toAbsoluteUrl(result.photoUrl);
                    result.votePercentage.voteLikeCount = result.likeCount;
                    result.votePercentage.type = result.type;
                    Intent i = new Intent(owner, VoteDetailActivity.class);
                    i.putExtra("key_vote_data", result.votePercentage);
                    i.putExtra("intent_key_vote_id", result.id);
                    owner.startActivity(i);
                    break;
                case 21:
                    Intent intent = new Intent(owner, TopicActivity.class);
                    intent.putExtra("key_intor_topic", result.introduction);
                    intent.putExtra("key_title_topic", result.title);
                    intent.putExtra("key_id_topic", result.id);
                    intent.putExtra("key_like_topic", result.likeCount);
                    owner.selectedPosition = p;
                    owner.startActivity(intent);
                    break;
                case 22:
                    Intent intent1 = new Intent(owner.getApplicationContext(), NewTopicActivity.class);
                    intent1.putExtra("intent_key_topic_id", result.id);
                    owner.startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }
}
