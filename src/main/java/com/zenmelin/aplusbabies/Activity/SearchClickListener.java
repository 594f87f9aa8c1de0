/*
 * Opens SearchActivity from MainActivity when clicked; the clicked view is not used.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
