/*
 * Hides the keyboard when the watched search view loses focus; gaining focus does nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchActivity activity;

    SearchFocusListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideKeyboard();
        }
    }
}
