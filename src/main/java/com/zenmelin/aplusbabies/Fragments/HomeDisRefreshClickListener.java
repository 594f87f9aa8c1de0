/*
 * Calls the fragment's loadBanners when its view is clicked, so the discovery banners load again.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

class HomeDisRefreshClickListener implements View.OnClickListener {
    final HomeDisFrag fragment;

    HomeDisRefreshClickListener(HomeDisFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadBanners();
    }
}
