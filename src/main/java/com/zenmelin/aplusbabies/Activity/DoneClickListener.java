/*
 * Passes a click straight to BabyEditActivity.finishWithResult, without the list checks that
 * SaveBabiesClickListener runs first.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final BabyEditActivity activity;

    DoneClickListener(BabyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
