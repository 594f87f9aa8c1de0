/*
 * Restarts the search on every edit of the keyword. All three page counters go back to "1" and
 * their more-data flags are set. An empty keyword then returns the screen to PREPARE, and any
 * other text runs a search.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.itemPage = "1";
        activity.tagPage = "1";
        activity.userPage = "1";
        activity.hasMoreItems = true;
        activity.hasMoreTags = true;
        activity.hasMoreUsers = true;

        if (s.length() == 0) {
            activity.state = SearchActivity.SearchState.PREPARE;
            activity.updateResultView();
        } else {
            activity.search();
        }
    }
}
