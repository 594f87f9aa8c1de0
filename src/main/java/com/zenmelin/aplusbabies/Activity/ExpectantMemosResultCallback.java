package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.ExpectantMemosVo;

/**
 * Adds a loaded page of shared memos to the item detail list, shows the total and the user's own
 * remark with the brand, and moves the paging on; a blank or "null" next link ends the paging.
 */
class ExpectantMemosResultCallback implements BaseActivity.ResultCallback<ExpectantMemosVo> {

    final ItemDetailActivity activity;

    ExpectantMemosResultCallback(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ExpectantMemosVo memos, int code) {
        if (activity.refreshLayout.a()) {
            activity.refreshLayout.a(false);
        }
        switch (code) {
            case 32:
                activity.remarkAdapter.appendMemos(memos);
                // appendMemos does not notify for the first page.
                activity.remarkAdapter.notifyDataSetChanged();
                activity.remarkCountText.setText(String.format(ItemDetailActivity.SHARE_COUNT_FORMAT, memos.count));
                activity.pocket.memos = memos.myMemos.memos;
                activity.pocket.brand = memos.myMemos.brand.brandName;
                activity.updateBrandView();
                activity.updateRemarkText();
                activity.page++;
                if (TextUtils.isEmpty(memos.next) || memos.next.equals("null")) {
                    activity.hasMore = false;
                }
                break;
        }
    }
}
