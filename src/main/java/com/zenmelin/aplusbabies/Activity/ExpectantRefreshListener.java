/*
 * Treats every pull of the refresh layout, in either direction, as a request for the next home
 * page through loadNextPage.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;

class ExpectantRefreshListener implements SwipyRefreshLayout.OnRefreshListener {

    final ExpectantActivity activity;

    ExpectantRefreshListener(ExpectantActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshDirection refreshDirection) {
        activity.loadNextPage();
    }
}
