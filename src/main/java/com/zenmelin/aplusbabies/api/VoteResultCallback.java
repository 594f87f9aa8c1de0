/*
 * Handles the vote reply. Result code 32 raises the owner's like count, shows it and opens the
 * result view on the VoteDetailActivity; any other code shows a failure toast.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.VoteDetailActivity;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

class VoteResultCallback implements BaseActivity.ResultCallback<VotePercentageVo> {

    final VoteClickListener owner;
    VoteResultCallback(VoteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(VotePercentageVo vote, int resultCode) {
        switch (resultCode) {
            case 32:
                // Pre-increment updates the stored count before it is shown, e.g. 7 becomes 8 and
                // "8" is displayed.
                owner.owner.likeCountText.setText("" + ++owner.owner.voteData.voteLikeCount);
                ((VoteDetailActivity)owner.owner.activity).openVoteResult(vote);
                break;

            default:
                ((BaseActivity)owner.owner.activity).showToast("投票失败");
                break;
        }
    }

}
