/*
 * Checks BabyEditActivity's baby list, then either finishes at once or starts uploads. An empty
 * list or an incomplete last entry shows a toast and stops. A nonzero accessType logs a stats
 * event and finishes with a result. Otherwise babies are split by id into pendingBabies and
 * existingBabies, and both upload methods then run.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.util.StatsReporter;

class SaveBabiesClickListener implements View.OnClickListener {
    final BabyEditActivity activity;

    SaveBabiesClickListener(BabyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BabyEditActivity activity = this.activity;

        if (activity.babies.size() == 0) {
            activity.showToast("还未添加宝宝");
            return;
        }

        // As in AddBabyClickListener, only the last entry is checked for gender and date of birth.
        if (activity.babies.size() > 0) {
            BabyVo last = activity.babies.get(activity.babies.size() - 1);
            if (last.gender == -1 || TextUtils.isEmpty(last.dateOfBirth)) {
                activity.showToast("您还没有补全宝宝信息");
                return;
            }
        }

        if (activity.accessType != 0) {
            StatsReporter.trackEvent(activity, "finish_baby_infor");

            activity.finishWithResult();
            return;
        }

        // Clearing first stops repeated clicks from queuing the same babies twice.
        activity.pendingBabies.clear();
        activity.existingBabies.clear();

        // 新添加的宝宝 id 小于 0
        for (BabyVo baby : activity.babies) {
            if (baby.id < 0) {
                activity.pendingBabies.add(baby);
            } else {
                activity.existingBabies.add(baby);
            }
        }

        activity.uploadExistingBabies();
        activity.uploadNewBabies();
    }
}
