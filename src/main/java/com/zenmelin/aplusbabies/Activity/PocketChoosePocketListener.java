/*
 * Handles the pick made in the pocket selection dialog while a post's content is edited: it logs a
 * choose_pocket event, marks the post as moving, stores the target pocket id and shows that
 * pocket's cached title.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Dialogs.PocketSelectDialog;
import com.zenmelin.aplusbabies.Vo.PocketVo;
import com.zenmelin.aplusbabies.util.StatsReporter;

class PocketChoosePocketListener implements PocketSelectDialog.PocketSelectListener {
    final PocketContentEditActivity activity;

    PocketChoosePocketListener(PocketContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPocketSelected(int selectedPocketId) {
        StatsReporter.trackEvent(activity, "choose_pocket");
        // PocketContentEditCallback reads movePost == 1 after the save to shift item counts from
        // pocketId to toPocketId.
        activity.movePost = 1;
        activity.toPocketId = selectedPocketId;
        PocketVo vo = AplusApplication.getInstance().findPocket(selectedPocketId);
        activity.ownerView.setText(vo.title);
    }
}
