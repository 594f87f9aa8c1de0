/*
 * Appends a blank baby entry to BabyEditActivity's list and refreshes the adapter, but only after
 * the current last entry has both a gender and a date of birth.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.BabyVo;

class AddBabyClickListener implements View.OnClickListener {
    final BabyEditActivity activity;

    AddBabyClickListener(BabyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BabyEditActivity activity = this.activity;

        // Only the last entry is checked, so an empty list always allows the add.
        if (activity.babies.size() > 0) {
            BabyVo lastItem = activity.babies.get(activity.babies.size() - 1);
            if (lastItem.gender == -1 || TextUtils.isEmpty(lastItem.dateOfBirth)) {
                activity.showToast("您还没有补全宝宝信息");
                return;
            }
        }

        BabyVo baby = new BabyVo();
        // Id -1 marks the entry as not yet saved on the server, and gender -1 with an empty date
        // marks it incomplete, which blocks the next add until it is filled in.
        baby.id = -1;
        baby.gender = -1;
        baby.dateOfBirth = "";
        activity.babies.add(baby);
        activity.babyAdapter.notifyDataSetChanged();
    }
}
