/*
 * Applies a banner list result to the home fragment. Key 32 either hides the header when results
 * are null, or stores the list, builds the pager adapter on first use, and refreshes auto-scroll,
 * dots and caption. Any other key is ignored.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.HomeBannerListVo;

class HomeBannerCallback implements
        BaseActivity.ResultCallback<HomeBannerListVo> {
    final HomeRecFrag frag;

    HomeBannerCallback(HomeRecFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onResult(HomeBannerListVo bannerListVo, int key) {
        switch (key) {
            case 32: {
                // An empty result hides the whole header, dots and title included.
                if (bannerListVo.results == null) {
                    frag.headerView.setVisibility(View.GONE);
                } else {
                    frag.banners = bannerListVo.results;
                    if (frag.bannerAdapter == null) {
                        // The adapter and page listener are created only once; later results just
                        // swap the list in, so the listener is not attached twice.
                        frag.bannerAdapter = frag.new BannerPagerAdapter(frag.getActivity().getSupportFragmentManager());
                        frag.bannerAdapter.setBanners(bannerListVo.results);
                        frag.bannerPager.setAdapter(frag.bannerAdapter);
                        frag.bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
                    } else {
                        frag.bannerAdapter.setBanners(bannerListVo.results);
                    }
                    // Auto-scroll is on only with two or more banners; with one or none the pager
                    // stays still.
                    if (frag.bannerAdapter.getCount() <= 1)
                        frag.bannerPager.setAutoScroll(false);
                    else
                        frag.bannerPager.setAutoScroll(true);
                    frag.updateBannerDots();
                    // The caption follows the pager's current item, which must be a valid index in
                    // the new list.
                    frag.mainBannerText.setText(frag.banners.get(frag.bannerPager.getCurrentItem()).title);
                }
                break;
            }
        }
    }

}
