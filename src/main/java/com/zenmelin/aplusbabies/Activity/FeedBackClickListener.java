/*
 * Forwards a click to the feedback fragment, but only when the fragment found under the activity's
 * currentTag is a FeedBackFrag; otherwise the click does nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenmelin.aplusbabies.Fragments.FeedBackFrag;

class FeedBackClickListener implements View.OnClickListener {

    final MainActivity activity;

    FeedBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.currentTag);
        if(fragment != null && fragment instanceof FeedBackFrag) {
            ((FeedBackFrag) fragment).onClick(null);
        }
    }
}
