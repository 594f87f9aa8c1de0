/*
 * Keeps the home banner caption and dot indicator in step with the pager: when a page is selected,
 * the title of the banner at that index is shown and the dots are redrawn.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.support.v4.view.ViewPager;

import com.zenmelin.aplusbabies.Vo.HomeBannerListVo;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeBannerCallback owner;

    BannerPageChangeListener(HomeBannerCallback callback) {
        owner = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.frag.mainBannerText.setText(((HomeBannerListVo.BannerResult) owner.frag.banners.get(position)).title);
        owner.frag.updateBannerDots();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
