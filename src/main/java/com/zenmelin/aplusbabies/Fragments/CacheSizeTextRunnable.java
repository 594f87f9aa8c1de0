/*
 * Shows the fragment's cacheSize, computed by CacheSizeThread, in cacheCountView with one decimal
 * and an M suffix, e.g. 12.34 becomes 12.3M.
 */
package com.zenmelin.aplusbabies.Fragments;

class CacheSizeTextRunnable implements Runnable {
    final CacheSizeThread thread;

    CacheSizeTextRunnable(CacheSizeThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.cacheCountView.setText(String.format(
                "%.1f", thread.fragment.cacheSize) + "M");
    }
}
