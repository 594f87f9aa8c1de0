/*
 * Click listener that closes the columns screen by finishing its activity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ColumsActivity activity;

    FinishClickListener(ColumsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
