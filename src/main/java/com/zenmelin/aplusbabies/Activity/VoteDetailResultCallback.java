/*
 * Builds the vote header of VoteDetailActivity from a loaded vote item. On status 32 it creates
 * the VoteHeaderView only if none exists yet. It copies the item's title, introduction, absolute
 * photo URL, like count and type into its votePercentage, stores that as the activity's vote and
 * adds the bound header to the list.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.api.VoteHeaderView;
import com.zenmelin.aplusbabies.util.CommonUtils;

class VoteDetailResultCallback implements BaseActivity.ResultCallback<MainListItemVo.MainListResult> {
    final VoteDetailActivity owner;

    VoteDetailResultCallback(VoteDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(MainListItemVo.MainListResult result, int statusCode) {
        switch (statusCode) {
            case 32:

                if (owner.voteView == null) {
                    owner.voteView = new VoteHeaderView(owner);
                }
                // This copy matches the one in VoteListItemClickListener, so the header gets the
                // same fields as a vote opened from the list.
                result.votePercentage.voteTitle = result.title;
                result.votePercentage.voteIntro = result.introduction;
                result.votePercentage.votePhotoUrl = CommonUtils.toAbsoluteUrl(result.photoUrl);
                result.votePercentage.voteLikeCount = result.likeCount;
                result.votePercentage.type = result.type;
                owner.vote = result.votePercentage;
                owner.voteListView.addHeaderView(owner.voteView.bindVote(owner.vote));

                break;
            default:
                break;
        }
    }
}
