/*
 * Switches the toolbar title as the personal center scrolls: past the header height it shows the
 * profile's display name, otherwise a fixed title.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.MainActivity;
import com.zenmelin.aplusbabies.Widget.StickyNavLayout;

class StickyNavScrollListener implements StickyNavLayout.ScrollCallback {
    final PersonalCenterFrag frag;

    StickyNavScrollListener(PersonalCenterFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onScroll(int scrollY) { // 改变标题
        BaseActivity activity = (BaseActivity) frag.getActivity();
        // Titles change only when the host is MainActivity; scrollY equal to headerHeight still
        // counts as not past, and only the display-name branch reads frag.profile.
        if (scrollY > frag.headerHeight) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setToolbarTitle(frag.profile.displayName);
            }
        } else {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setToolbarTitle("个人中心");
            }
        }
    }
}
