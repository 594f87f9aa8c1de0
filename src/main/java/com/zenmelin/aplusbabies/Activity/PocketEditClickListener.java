/*
 * Click listener that passes any click straight to the edit activity's deletePocket, whatever view
 * was tapped.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class PocketEditClickListener implements View.OnClickListener {
    final PocketEditActivity activity;

    PocketEditClickListener(PocketEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deletePocket();
    }
}
