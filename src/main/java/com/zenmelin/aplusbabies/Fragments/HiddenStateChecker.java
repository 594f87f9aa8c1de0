/*
 * Reports whether the personal center fragment is hidden, so the visibility check blocks while it
 * is.
 */
package com.zenmelin.aplusbabies.Fragments;

class HiddenStateChecker implements InnerBaseFragment.VisibilityChecker {
    final PersonalCenterFrag frag;

    HiddenStateChecker(PersonalCenterFrag frag) {
        this.frag = frag;
    }

    @Override
    public boolean shouldBlock() {
        return frag.isHidden();
    }
}
