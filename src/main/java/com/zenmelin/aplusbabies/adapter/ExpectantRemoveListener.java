/*
 * Forwards a click to the ExpectantAdapter's actionListener as action code 3, with the row
 * position fixed when the listener was built.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;

class ExpectantRemoveListener implements View.OnClickListener {

    final int position;
    final ExpectantAdapter holder;

    ExpectantRemoveListener(ExpectantAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.actionListener.onAction(3, position);
    }

}
