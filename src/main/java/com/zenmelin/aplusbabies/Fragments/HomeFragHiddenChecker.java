/*
 * Has InnerBaseFragment block while HomeFrag is hidden, by returning the fragment's isHidden from
 * shouldBlock.
 */
package com.zenmelin.aplusbabies.Fragments;

class HomeFragHiddenChecker implements InnerBaseFragment.VisibilityChecker {
    final HomeFrag fragment;

    HomeFragHiddenChecker(HomeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldBlock() {
        return fragment.isHidden();
    }
}
