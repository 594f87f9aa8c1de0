package com.zenmelin.aplusbabies.adapter;

import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

/**
 * A vote for the second option of a MainListAdapter2 vote row; see FirstOptionVoteListener.
 */
class SecondOptionVoteListener extends FirstOptionVoteListener {

    SecondOptionVoteListener(MainListAdapter2 adapter, int position, MainListAdapter2.VoteViewHolder holder, VotePercentageVo.Option leftOption, VotePercentageVo.Option rightOption) {
        super(adapter, position, holder, leftOption, rightOption);
    }

    @Override
    VotePercentageVo.Option chosenOption() {
        return rightOption;
    }
}
