/*
 * Click handler holding the hot pockets activity; any view it is set on ends that screen, like a
 * back button.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

/**
 * Closes the hot pockets screen on click.
 */
class FinishClickListener2 implements View.OnClickListener {
    final HotPocketsNewActivity activity;

    FinishClickListener2(HotPocketsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
