/*
 * Keeps the owner's selectedOptionIds and action button in step with one option CheckBox, whose
 * tag holds the option id.
 */
package com.zenmelin.aplusbabies.api;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenmelin.aplusbabies.Vo.VotePercentageVo;

class VoteOptionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final VoteHeaderView owner;
    final CheckBox checkBox;
    final VotePercentageVo vote;

    VoteOptionCheckedListener(VoteHeaderView owner, VotePercentageVo vote, CheckBox checkBox) {
        this.owner = owner;
        this.vote = vote;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // When vote.type is 13 the earlier selection is cleared first; this box is then set
            // checked again and its id is added.
            if (vote.type == 13) {
                owner.resetSelection();
            }
            checkBox.setChecked(true);
            owner.selectedOptionIds.add((Integer)checkBox.getTag());
            if (!owner.actionButton.isEnabled()) {
                owner.actionButton.setEnabled(true);
            }
        } else {
            // The Integer cast picks remove(Object), so the id is removed by value rather than
            // treated as an index; once the list is empty the button is disabled.
            owner.selectedOptionIds.remove((Integer)checkBox.getTag());
            if (owner.selectedOptionIds.size() == 0) {
                owner.actionButton.setEnabled(false);
            }
        }
    }

}
