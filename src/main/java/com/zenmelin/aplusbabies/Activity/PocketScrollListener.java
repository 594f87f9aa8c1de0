/*
 * Drives the parallax header of the pocket screen from the scroll offset. The background moves at
 * half the scroll speed and the title bar fades in over the first 300px.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.MyScrollView;

class PocketScrollListener implements MyScrollView.ScrollListener {
    final PocketActivity activity;

    PocketScrollListener(PocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY) {
        // Integer division rounds down, so scrollY 301 moves the background up by 150px. At
        // scrollY 150 both title views get alpha 0.5.
        activity.bgLayout.setTranslationY(-(scrollY / 2));
        float scale = scrollY / 300.0F;
        activity.titleBgView.setAlpha(scale);
        activity.titleView.setAlpha(scale);
    }
}
