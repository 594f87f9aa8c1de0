/*
 * Writes the gender picked in GenderSelectDialog onto BabyEditActivity's selectedBaby and
 * refreshes the adapter. selectedBaby must already be set when the dialog reports.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Dialogs.GenderSelectDialog;

class GenderSelectedListener implements GenderSelectDialog.GenderSelectListener {
    final BabyEditActivity activity;

    GenderSelectedListener(BabyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenderSelected(int gender) {
        activity.selectedBaby.gender = gender;
        activity.babyAdapter.notifyDataSetChanged();
    }
}
