/*
 * Handles the server reply to a left vote: code 32 replaces the row's vote data with the server's,
 * and any other code shows a failure toast.
 */
package com.zenmelin.aplusbabies.adapter;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

class VoteLeftCallback
  implements BaseActivity.ResultCallback<VotePercentageVo>
{
	final VoteLeftClickListener parent;
	
	VoteLeftCallback(VoteLeftClickListener parent) {
		this.parent = parent;
	}

  @Override
	public void onResult(VotePercentageVo result, int paramInt)
  {
    switch (paramInt) {
      // 32 表示投票成功
      case 32:
        // This replaces the local state that applyVote wrote.
        parent.adapter.getResult(parent.position).votePercentage = result;
        return;
      default:
        ((BaseActivity)parent.adapter.context).showToast("投票失败");
    }
  }
}
