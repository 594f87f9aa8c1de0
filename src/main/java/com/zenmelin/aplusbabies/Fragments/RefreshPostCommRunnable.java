/*
 * When run, asks the PostCommLikeActivity that hosts PostCommFrag to register its network
 * receiver. The cast requires that type of host.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Activity.PostCommLikeActivity;

class RefreshPostCommRunnable implements Runnable {
    final PostCommFrag fragment;

    RefreshPostCommRunnable(PostCommFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PostCommLikeActivity activity = (PostCommLikeActivity) fragment.getActivity();
        activity.registerNetworkReceiver();
    }
}
