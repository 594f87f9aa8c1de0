/*
 * Calls VoteResultActivity's animateProgressBars when run, doing the same work as
 * VoteResultRefreshRunnableA.
 */
package com.zenmelin.aplusbabies.Activity;

class VoteResultRefreshRunnableB implements Runnable {
    final VoteResultActivity owner;

    VoteResultRefreshRunnableB(VoteResultActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.animateProgressBars();
    }
}
