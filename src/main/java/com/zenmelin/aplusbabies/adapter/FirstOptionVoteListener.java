/*
 * A click does three things in order: it swaps the row's buttons for its result bars, bumps both
 * counts, and animates the bars before any request goes out. SecondOptionVoteListener reuses all
 * of onClick and only overrides chosenOption, so both buttons share the same counting and ratios.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;
import com.zenmelin.aplusbabies.api.VoteApi;

import java.util.LinkedList;
import java.util.List;

/**
 * A vote for the first option of a MainListAdapter2 vote row: counted and shown locally first
 * (likeCount is the vote total), then sent to the server, whose percentages replace the row's on
 * success.
 */
class FirstOptionVoteListener implements View.OnClickListener {
    final MainListAdapter2 adapter;
    final int position;
    final MainListAdapter2.VoteViewHolder holder;
    final VotePercentageVo.Option leftOption;
    final VotePercentageVo.Option rightOption;

    FirstOptionVoteListener(MainListAdapter2 adapter, int position, MainListAdapter2.VoteViewHolder holder, VotePercentageVo.Option leftOption, VotePercentageVo.Option rightOption) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.leftOption = leftOption;
        this.rightOption = rightOption;
    }

    /** The option this listener votes for. */
    VotePercentageVo.Option chosenOption() {
        // SecondOptionVoteListener returns rightOption instead; onClick increments whatever this
        // returns.
        return leftOption;
    }

    @Override
    public void onClick(View view) {
        final MainListItemVo.MainListResult result = adapter.getResult(position);
        holder.buttonLayout.setVisibility(View.GONE);
        holder.resultLayout.setVisibility(View.VISIBLE);
        holder.leftNameText.setText(leftOption.option);
        holder.rightNameText.setText(rightOption.option);

        result.likeCount++;
        VotePercentageVo.Option chosen = chosenOption();
        chosen.count++;
        // Each bar's ratio is its option's count over the new total. For example, with left 3,
        // right 1 and likeCount 4, a left vote gives 4/5 = 0.8 and 1/5 = 0.2.
        adapter.animateVote(holder, result, (double) leftOption.count / result.likeCount,
                (double) rightOption.count / result.likeCount);

        // Without a BaseActivity context the vote stays local, and no request or toast follows.
        if (adapter.context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) adapter.context;
            List<Integer> options = new LinkedList<Integer>();
            options.add(chosen.optionId);
            new VoteApi(activity).voteSilently(result.id, options, new BaseActivity.ResultCallback<VotePercentageVo>() {
                @Override
                public void onResult(VotePercentageVo vo, int code) {
                    // Only code 32 stores the server's figures. Any other code keeps the local
                    // counts and shows the failure toast.
                    if (code == 32) {
                        result.votePercentage = vo;
                    } else {
                        activity.showToast("投票失败");
                    }
                }
            });
        }
    }
}
