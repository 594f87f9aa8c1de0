/*
 * Posted by SearchTimerTask to show SearchActivity's keyboard on the UI thread.
 */
package com.zenmelin.aplusbabies.Activity;

class SearchRefreshRunnable implements Runnable {
    final SearchTimerTask task;

    SearchRefreshRunnable(SearchTimerTask searchTimerTask) {
        task = searchTimerTask;
    }

    @Override
    public void run() {
        task.activity.showKeyboard();
    }
}
