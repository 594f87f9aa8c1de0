/*
 * Toggles the source header between its short and long description views and swaps the icon
 * between the up and down drawables. Whether the short view is shown decides which way it
 * switches.
 */
package com.zenmelin.aplusbabies.api;

import android.view.View;

import com.zenmelin.aplusbabies.R;

class PostSourceToggleListener implements View.OnClickListener {
    final PostSourceHeader owner;
    
    PostSourceToggleListener(PostSourceHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // isShown also requires every ancestor to be visible. A click while the header itself is
        // hidden therefore takes the else branch and shows the short view.
        if (owner.infoShort.isShown()) {
            owner.infoShort.setVisibility(View.GONE);
            owner.infoLong.setVisibility(View.VISIBLE);
            owner.toggleIcon.setImageResource(R.drawable.icon_infoup_source);
        } else {
            owner.infoShort.setVisibility(View.VISIBLE);
            owner.infoLong.setVisibility(View.GONE);
            owner.toggleIcon.setImageResource(R.drawable.icon_infodown_source);
        }
    }
}
