/*
 * Calls animateProgressBars on VoteResultActivity when run; it keeps no state besides the
 * activity.
 */
package com.zenmelin.aplusbabies.Activity;

class VoteResultRefreshRunnableA implements Runnable {
    final VoteResultActivity owner;

    VoteResultRefreshRunnableA(VoteResultActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.animateProgressBars();
    }
}
