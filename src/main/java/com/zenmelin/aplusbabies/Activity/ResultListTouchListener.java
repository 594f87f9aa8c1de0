/*
 * Hides the keyboard whenever SearchActivity's result list is touched, and returns false so the
 * list still handles the event for scrolling and clicks.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.zenmelin.aplusbabies.util.Logger;

class ResultListTouchListener implements View.OnTouchListener {
    final SearchActivity activity;

    ResultListTouchListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.i(activity.pageName, "guan resultListView  onTouchEvent");
        activity.hideKeyboard();
        return false;
    }
}
