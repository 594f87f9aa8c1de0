/*
 * Finishes the AlphTitleActivity it was built with whenever the view is clicked; no result is set
 * here.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AlphTitleActivity activity;

    BackClickListener(AlphTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
