/*
 * On click, retries the recommended home screen by loading the home posts and then the banners
 * again.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

class HomeRecRefreshClickListener implements View.OnClickListener {
    final HomeRecFrag fragment;

    HomeRecRefreshClickListener(HomeRecFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadHomePosts();
        fragment.loadBanners();
    }
}
