/*
 * Runnable posted by the home fragment's action receiver; running it reloads that fragment.
 */
package com.zenmelin.aplusbabies.Fragments;

class HomeRecRefreshRunnable2 implements Runnable {
    final HomeRecFrag.ActionReceiver owner;

    HomeRecRefreshRunnable2(HomeRecFrag.ActionReceiver receiver) {
        owner = receiver;
    }

    @Override
    public void run() {
        owner.fragment.reload();
    }
}
