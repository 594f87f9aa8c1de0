/*
 * Deletes the baby currently selected in BabyEditActivity. Entries never saved to the server are
 * dropped from the list at once; saved ones are removed with an HTTP DELETE, whose success
 * BabyDeleteCallback handles.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Vo.BabyVo;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;

class BabyDeleteClickListener implements View.OnClickListener {
    final BabyEditActivity activity;
    final int position;

    BabyDeleteClickListener(BabyEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BabyEditActivity activity = this.activity;
        BabyVo baby = activity.selectedBaby;

        // 未保存到服务器的宝宝直接从列表移除
        if (baby.id < 0) {
            activity.babies.remove(baby);
            activity.babyAdapter.notifyDataSetChanged();
        } else {
            // For example, user id 7 and baby id 12 give the path baby_detail/7/12/.
            String path = "baby_detail/" + SpUtil.getInstance().getUserId(activity) + "/" + baby.id + "/";
            ApiRequest request = new ApiRequestImpl(activity, path, ApiRequest.HttpMethod.delete, null);
            // For saved babies the local list changes only in the callback, after the server
            // reports success.
            activity.requestWithDefaultMessage(request, new BabyDeleteCallback(this, "删除"));
        }
    }
}
