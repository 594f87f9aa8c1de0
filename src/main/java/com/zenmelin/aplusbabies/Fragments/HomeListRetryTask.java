/*
 * Posted with a delay by the list callback; running it retries by reloading the home fragment.
 */
package com.zenmelin.aplusbabies.Fragments;

class HomeListRetryTask implements Runnable {
    final HomeListCallback owner;

    HomeListRetryTask(HomeListCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.frag.reload();
    }
}
