/*
 * Merges a page of items into TopicVoteActivity and stops the refresh spinner for every status. On
 * status 32 an empty page only shows a no-more-data toast, the first page becomes listData, and
 * later pages are appended. A later page with fewer than 10 items sets isLoading, which
 * VoteLoadMoreListener treats as the end of the list.
 */
package com.zenmelin.aplusbabies.Activity;

import android.widget.ListView;

import com.zenmelin.aplusbabies.Vo.MainListItemVo;

class VoteListResultCallback implements BaseActivity.ResultCallback<MainListItemVo> {
    final TopicVoteActivity owner;

    VoteListResultCallback(TopicVoteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(MainListItemVo result, int statusCode) {
        owner.refreshLayout.setRefreshing(false);
        switch (statusCode) {
            case 32:

                if (result.data.results.size() == 0) {
                    owner.showToast("没有更多数据");
                    return;
                } else if (owner.listData == null) {
                    owner.listData = result;
                } else {
                    owner.listData.data.results.addAll(result.data.results);
                    if (result.data.results.size() < 10) {
                        owner.isLoading = true;
                    }
                }

                owner.refreshList();
                // Past page 1, the selection moves one row below the first visible row after the
                // refresh.
                if (owner.page > 1) {
                    ((ListView) owner.zoomListView.getListView()).setSelection(((ListView) owner.zoomListView.getListView()).getFirstVisiblePosition() + 1);
                }
                break;
            default:
                break;
        }
    }
}
