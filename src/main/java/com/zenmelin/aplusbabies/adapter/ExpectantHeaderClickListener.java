/*
 * Handles a tap on a header's plus icon by passing the category string stored in the view's tag to
 * the hosting ExpectantBillActivity, which must be the adapter's context.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.ExpectantBillActivity;

class ExpectantHeaderClickListener implements View.OnClickListener {

    final ExpectantBillAdapter2 owner;

    ExpectantHeaderClickListener(ExpectantBillAdapter2 owner) {
        this.owner = owner;}

    @Override
    public void onClick(View view) {
        ExpectantBillActivity host = (ExpectantBillActivity)owner.context;
        String category = (String) view.getTag();
        host.openCategory(category);
    }
}
