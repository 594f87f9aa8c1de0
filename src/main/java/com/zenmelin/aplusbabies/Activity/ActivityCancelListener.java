/*
 * When a dialog using this listener is cancelled, sets the owning BaseActivity's isDestroyed flag
 * to true; the dialog itself is not touched.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    ActivityCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isDestroyed = true;
    }
}
