/*
 * Records a vote for the left option on click. It switches the row to the result view, updates
 * counts and fractions locally, and animates the bars through the adapter. It then sends the vote
 * to the server, whose reply may replace the local state.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;
import com.zenmelin.aplusbabies.api.VoteApi;

import java.util.LinkedList;
import java.util.List;

class VoteLeftClickListener
  implements View.OnClickListener
{
	final MainListAdapter adapter;
	final int position;
	final MainListHolders.VoteViewHolder holder;
	final VotePercentageVo.Option leftOption;
	final VotePercentageVo.Option rightOption;
	

	VoteLeftClickListener(MainListAdapter adapter, int position, MainListHolders.VoteViewHolder holder, VotePercentageVo.Option leftOption, VotePercentageVo.Option rightOption) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.leftOption = leftOption;
		this.rightOption = rightOption;
	}
  @Override
  public void onClick(View view)
  {
    MainListItemVo.MainListResult mainListResult = adapter.getResult(this.position);

    // The result view is shown at once, without waiting for the server.
    holder.buttonLayout.setVisibility(View.GONE);
    holder.resultLayout.setVisibility(View.VISIBLE);
    holder.leftNameText.setText(this.leftOption.option);
    holder.rightNameText.setText(this.rightOption.option);

    // likeCount serves as the total vote count: with counts of 3 and 2 and a total of 5, a left
    // vote gives 4/6 = 0.667 and 2/6 = 0.333.
    mainListResult.likeCount++;

    // The pre-increment changes the shared Option, so the model's left count goes up too.
    double newLeftPerent = (double) ++this.leftOption.count / mainListResult.likeCount;
    double newRightPerent = (double) this.rightOption.count / mainListResult.likeCount;

    adapter.applyVote(holder, mainListResult, newLeftPerent, newRightPerent);

    // The server call runs only when the context is a BaseActivity; otherwise the vote stays
    // local.
    if ((this.adapter.context instanceof BaseActivity)) {
      List<Integer> list = new LinkedList<Integer>();
      list.add(leftOption.optionId);
      VoteApi api = new VoteApi((BaseActivity)this.adapter.context);
      api.voteSilently(mainListResult.id, list, new VoteLeftCallback(this));
    }
  }
}
