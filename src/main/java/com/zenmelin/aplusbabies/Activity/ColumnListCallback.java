/*
 * Takes a page of column posts: the first page becomes the activity's list, later pages are
 * appended to it, and the new page is passed to setData. The refresh spinner stops for every
 * result code.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.ColumListVo;

class ColumnListCallback implements BaseActivity.ResultCallback<ColumListVo> {

    final ColumsActivity activity;

    ColumnListCallback(ColumsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(ColumListVo columListVo, int code) {
        activity.refreshLayout.setRefreshing(false);
        switch (code) {
            case 32: {
                if (activity.columList == null) {
                    activity.columList = columListVo;
                } else {
                    activity.columList.columList.addAll(columListVo.columList);
                }
                activity.setData(columListVo);
                // After any page beyond the first, the selection moves one row past the first
                // visible row.
                if(activity.page > 1)
                    activity.listView.setSelection(activity.listView.getFirstVisiblePosition() + 1);
                break;
            }

        }
    }
}
