/*
 * Forwards a click on a banner view to the fragment's clickListener, read at click time; with no
 * listener set, the click does nothing.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

class BannerViewClickListener implements View.OnClickListener {
    final MainBannerFragment fragment;

    BannerViewClickListener(MainBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.clickListener != null) {
            fragment.clickListener.onBannerClick();
        }
    }
}
