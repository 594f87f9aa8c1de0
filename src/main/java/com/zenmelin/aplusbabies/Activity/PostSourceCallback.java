/*
 * Handles each page of posts for PostSourceActivity, both on refresh and on load-more. The refresh
 * spinner stops for every status, but only status 32 changes the list.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PostSourceVo;

class PostSourceCallback implements BaseActivity.ResultCallback<PostSourceVo> {
    final PostSourceActivity activity;

    PostSourceCallback(PostSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PostSourceVo postListVo, int statusCode) {
        activity.refreshLayout.setRefreshing(false);
        switch (statusCode) {
            case 32: {
                // On page 1 the list is cleared and the title and header are filled; the header is
                // bound only once.
                if (activity.page == 1) {
                    activity.adapter.clear();
                    activity.titleView.setText(postListVo.name);
                    if (!activity.headerView.isBound()) {
                        activity.headerView.bind(postListVo.icon, postListVo.introduction);
                    }
                }
                // A returned page number below the requested one means there is no more data. For
                // example, asking for page 4 and getting 3 shows a toast and sets hasMore false,
                // without adding items or advancing page.
                if (postListVo.page < activity.page) {
                    activity.showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    activity.hasMore = false;
                } else {
                    activity.adapter.addItems(postListVo.postsList);
                    if (activity.page > 1) {
                        activity.listView.setSelection(activity.listView.getFirstVisiblePosition() + 1);
                    }
                    activity.page++;
                }
                break;
            }
        }
    }

}
