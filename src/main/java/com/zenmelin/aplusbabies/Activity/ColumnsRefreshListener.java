package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;

class ColumnsRefreshListener implements SwipyRefreshLayout.OnRefreshListener {

        final ColumsActivity activity;
        ColumnsRefreshListener(ColumsActivity activity){
            this.activity = activity;
        }

        @Override
        public void onRefresh(RefreshDirection refreshDirection) {
            // Until the first page has arrived, the spinner only stops. More pages load only while
            // fewer rows are shown than the reported count; otherwise the spinner stops here.
            if(activity.columList != null){
                if(activity.adapter.getCount() < activity.columList.count) {
                    activity.loadPosts();
                }else {
                    activity.showToast("没有更多数据");
                    activity.refreshLayout.setRefreshing(false);
                }
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        }
    }
