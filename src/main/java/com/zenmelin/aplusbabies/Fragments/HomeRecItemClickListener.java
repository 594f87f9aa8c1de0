/*
 * Handles a tap on a home feed row. After checking that the list has items and the network is up,
 * it marks the post as read, then opens a screen chosen by the row's type, with extras taken from
 * that row. Vote and topic rows also store the row's index in the fragment's votePosition. Type
 * 100 switches the host activity to the personal center; other unlisted types open nothing.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Activity.MainActivity;
import com.zenmelin.aplusbabies.Activity.NewTopicActivity;
import com.zenmelin.aplusbabies.Activity.PocketActivity;
import com.zenmelin.aplusbabies.Activity.PostActivity;
import com.zenmelin.aplusbabies.Activity.TopicActivity;
import com.zenmelin.aplusbabies.Activity.VoteDetailActivity;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;

class HomeRecItemClickListener implements AdapterView.OnItemClickListener {
    final HomeRecFrag frag;

    HomeRecItemClickListener(HomeRecFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("postion--->",""+position);
        // With an empty adapter no row can be resolved, so the tap is ignored.
        if (frag.listAdapter.getCount() == 0) return;
        // Without network a toast is shown, and nothing is marked read or opened.
        if (!CommonUtils.isNetworkAvailable(frag.getActivity())) {
            frag.showToast("当前无网络");
            return;
        } else {
            // the list has a header row, so the item index is position - 1
            MainListItemVo.MainListResult result = frag.listAdapter.getResult(position - 1);
            int id1 = result.id;
            // The read id is stored only once, and the adapter is refreshed so the row can redraw
            // in its read state.
            if (!CommonUtils.isPostRead(frag.getActivity(), id1)) {
                SpUtil.getInstance().addReadPostId(frag.getActivity(), id1);
                frag.listAdapter.notifyDataSetChanged();
            }
            Intent intent;
            switch (result.type) {
                case 1: {
                    intent = new Intent(frag.getActivity(), PostActivity.class);
                    intent.putExtra("postId", id1);
                    intent.putExtra("commentCount", result.commentCount);
                    intent.putExtra("likeCount", result.likeCount);
                    // Post and pocket rows are started from the activity, while vote and topic
                    // rows are started from the fragment.
                    frag.getActivity().startActivity(intent);
                    break;
                }
                case 2: { // 口袋
                    intent = new Intent(frag.getActivity(), PocketActivity.class);
                    intent.putExtra("pocket_id", id1);
                    frag.getActivity().startActivity(intent);
                    break;
                }
                // Type 3 opens the same post screen with the same extras as type 1.
                case 3: {
                    intent = new Intent(frag.getActivity(), PostActivity.class);
                    intent.putExtra("postId", id1);
                    intent.putExtra("commentCount", result.commentCount);
                    intent.putExtra("likeCount", result.likeCount);
                    frag.getActivity().startActivity(intent);
                    break;
                }
                case 12:
                case 13: {//投票
                    // Stores the adapter index of this row, position - 1, in the fragment; a tap
                    // on list position 4 stores 3.
                    frag.votePosition = position - 1;
                    // The row's title, introduction, image URL, like count and type are written
                    // into its vote object, which then goes to the vote screen as one extra.
                    result.votePercentage.voteTitle = result.title;
                    result.votePercentage.voteIntro = result.introduction;
                    result.votePercentage.votePhotoUrl = CommonUtils.getImageUrl(result.photoUrl);
                    result.votePercentage.voteLikeCount = result.likeCount;
                    result.votePercentage.type = result.type;
                    intent = new Intent(frag.getActivity(), VoteDetailActivity.class);
                    intent.putExtra("key_vote_data", result.votePercentage);
                    intent.putExtra("intent_key_vote_id", result.id);
                    frag.startActivity(intent);
                    break;
                }
                case 21: {//课题
                    intent = new Intent(frag.getActivity(), TopicActivity.class);
                    intent.putExtra("key_intor_topic", result.introduction);
                    intent.putExtra("key_title_topic", result.title);
                    intent.putExtra("key_id_topic", result.id);
                    intent.putExtra("key_like_topic", result.likeCount);
                    // Topic rows record their adapter index the same way vote rows do.
                    frag.votePosition = position - 1;
                    frag.startActivity(intent);
                    break;
                }
                case 22: //新课题
                    intent = new Intent(frag.getActivity(), NewTopicActivity.class);
                    intent.putExtra("intent_key_topic_id", id1);
                    frag.startActivity(intent);
                    break;
                case 100: //个人中心
                    // The cast assumes the fragment is hosted by MainActivity.
                    MainActivity mainActivity = (MainActivity)frag.getActivity();
                    mainActivity.onPersonalCenterClick();
                    break;

            }
        }
    }
}
