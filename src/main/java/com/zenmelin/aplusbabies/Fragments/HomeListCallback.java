package com.zenmelin.aplusbabies.Fragments;

import android.text.TextUtils;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.MainListItemVo;

import java.util.Locale;

/**
 * Fills the home list from a fetch result. The refresh spinner stops whatever the outcome.
 */
class HomeListCallback implements BaseActivity.ResultCallback<MainListItemVo> {
    final HomeRecFrag frag;
    HomeListCallback(HomeRecFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onResult(MainListItemVo vo, int key) {
        frag.refreshLayout.setRefreshing(false);
        switch (key) {
            case 32: {
                frag.errorLayout.setVisibility(View.GONE);
                // Page 1 replaces the list. Old items are cleared, the server date becomes the
                // adapter's date filter, the list scrolls to top, and the offline marker row goes
                // in with the results while there is no network.
                if (frag.page == 1) {
                    frag.listAdapter.clear();
                    frag.listAdapter.setDateFilter(vo.data.serverDate);
                    frag.scrollToTop();
                    frag.addNoNetworkItem(vo.data.serverDate, vo.data.results);
                }
                // A next link that is empty, or the text "null" in any letter case, means there
                // are no further pages.
                if (TextUtils.isEmpty(vo.data.next) || vo.data.next.toLowerCase(Locale.US).equals("null")) {
                    frag.hasMore = false;
                }
                if (vo != null) {
                    frag.listAdapter.addResults(vo.data.results);
                }
                if (frag.page > 1) {
                    // For later pages, moves the selection one row below the current first visible
                    // row.
                    frag.listView.setSelection(frag.listView.getFirstVisiblePosition() + 1);
                }
                break;
            }
            case 33: {
                frag.errorLayout.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // retry the first page a limited number of times
                if (frag.page == 1) {
                    // A retry is posted 3000 ms later, and only while refreshCount is under 2.
                    if (frag.refreshCount < 2) {
                        frag.handler.postDelayed(new HomeListRetryTask(this), 3000);
                    }
                }
                break;
            }
        }
    }
}
