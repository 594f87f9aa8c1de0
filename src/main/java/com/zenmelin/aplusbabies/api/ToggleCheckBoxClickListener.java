/*
 * Forwards a click to its CheckBox. performClick toggles the box, so any checked-change listener
 * on it runs just as it would for a direct tap.
 */
package com.zenmelin.aplusbabies.api;

import android.view.View;
import android.widget.CheckBox;

class ToggleCheckBoxClickListener implements View.OnClickListener {

    final VoteHeaderView owner;
    final CheckBox checkBox;

    ToggleCheckBoxClickListener(VoteHeaderView owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.performClick();
    }

}
