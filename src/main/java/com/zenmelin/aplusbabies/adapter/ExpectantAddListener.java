/*
 * Forwards a click to the ExpectantAdapter's actionListener as action code 2, with the row
 * position fixed when the listener was built.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

class ExpectantAddListener implements View.OnClickListener {

    final int position;
    final ExpectantAdapter holder;

    ExpectantAddListener(ExpectantAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.actionListener.onAction(2, position);
    }
}
