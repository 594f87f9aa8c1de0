/*
 * Opens a category's items when a header's plus icon is tapped, reading the category name from the
 * tag set in ExpectantBillAdapter.getHeaderView. The adapter's context must be a
 * MyExpectantActivity.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.MyExpectantActivity;

class HeaderPlusClickListener implements View.OnClickListener {

    final ExpectantBillAdapter adapter;

    HeaderPlusClickListener(ExpectantBillAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MyExpectantActivity activity = (MyExpectantActivity) adapter.context;
        activity.openCategoryItems((String) v.getTag());
    }
}
