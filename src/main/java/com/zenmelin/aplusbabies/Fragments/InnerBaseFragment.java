/*
 * Turns the host's visibility signals (the ViewPager user-visible hint, hide/show, and
 * resume/pause) into onPageStart and onPageEnd calls. It uses the inherited pageStarted flag to
 * avoid repeated starts or ends on the hint and resume/pause paths. Resume only restarts a page
 * after a visible hint has arrived and the page is still user-visible. The optional
 * VisibilityChecker can veto resume and pause reports, but not hint or hidden changes.
 */
package com.zenmelin.aplusbabies.Fragments;

public class InnerBaseFragment extends BaseFragment {

    public interface VisibilityChecker {
        boolean shouldBlock();
    }

    private VisibilityChecker visibilityChecker; // optional check from the host that suppresses page start/end

    public void setVisibilityChecker(VisibilityChecker visibilityChecker) {
        this.visibilityChecker = visibilityChecker;
    }

    private boolean firstVisibilityPending = true;

    private boolean userVisible = false;

    @Override
    public void onPause() {
        super.onPause();
        if(pageStarted && (visibilityChecker == null || !visibilityChecker.shouldBlock())) {
            pageStarted = false;
            onPageEnd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!firstVisibilityPending && userVisible && !pageStarted && (visibilityChecker == null || !visibilityChecker.shouldBlock())) {
            pageStarted = true;
            onPageStart();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if(isVisibleToUser && !pageStarted) {
            pageStarted = true;
            onPageStart();
            firstVisibilityPending = false;
        } else if(!isVisibleToUser && pageStarted) {
            pageStarted = false;
            onPageEnd();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Show and hide set the flag unconditionally, so they can repeat a start or end
            // already reported.
            pageStarted = true;
            onPageStart();
        } else {
            pageStarted = false;
            onPageEnd();
        }
    }
}
