/*
 * On status 32 from the delete request, removes the host's pocket from the adapter list, reached
 * through the host chain, and redraws the list.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.BaseVo;

class RemoveItemCallback implements BaseActivity.ResultCallback<BaseVo> {
    final RemoveItemClickListener parent;

    RemoveItemCallback(RemoveItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(BaseVo result, int statusCode) {
        switch (statusCode) {
            case 32: {
                parent.host.adapter.activity.adapter.getPockets().remove(parent.host.pocket);
                parent.host.adapter.activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
