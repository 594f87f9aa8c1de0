/*
 * Fills another user's expectant checklist screen from a loaded detail response. It groups the
 * pockets by category, stores the response and gives the adapter the filtered pockets. Then it
 * binds the header fields and wires the avatar to AvatarClickListener. Only status code 32 is
 * handled.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.util.CommonUtils;

class ExpectantDetailCallback implements BaseActivity.ResultCallback<UserExpectantPocketListVo> {
    final OthersExpectantActivity activity;

    ExpectantDetailCallback(OthersExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(UserExpectantPocketListVo vo, int statusCode) {
        switch (statusCode) {
            case 32:
                // Grouping runs before the response is stored and filtered, so
                // filterSelectedPockets sees the grouped data.
                activity.groupPocketsByCategory(vo);

                activity.pocketListVo = vo;
                activity.adapter.setPockets(activity.filterSelectedPockets(vo));

                AplusApplication.getInstance().displayImage(vo.labourDetail.userAvatarUrl, activity.profileImage);
                activity.nicknameView.setText(vo.labourDetail.userDisplayName);
                activity.viewCountView.setText(vo.labourDetail.viewCount + "人看过");
                activity.profileImage.setOnClickListener(new AvatarClickListener(this, vo));
                activity.birthView.setText(CommonUtils.formatDate(vo.labourDetail.dateOfLabour));
                // A hospital name that is null, or blank after trimming, shows "未添加". Otherwise
                // the untrimmed value is shown, so "  " becomes the placeholder while " A " is
                // shown as " A ". Cost below follows the same rule.
                activity.hospitalView.setText(
                        TextUtils.isEmpty((vo.labourDetail.hospitalName == null)?
                                "":
                                vo.labourDetail.hospitalName.trim())?
                                "未添加":vo.labourDetail.hospitalName);
                activity.costView.setText(
                        TextUtils.isEmpty((vo.labourDetail.cost == null)?
                                "":
                                vo.labourDetail.cost.trim()) ? "未添加" : vo.labourDetail.cost);
                activity.titleView.setText(vo.labourDetail.userDisplayName + "的待产包");

                // An expectantId of -1 means no checklist was known yet. It is taken from the
                // response's checklistId and the detail is loaded again. The second pass skips
                // this branch unless checklistId itself is -1.
                if (activity.expectantId == -1) {
                    activity.expectantId = vo.labourDetail.checklistId;
                    activity.loadExpectantDetail();
                }

                break;
        }
    }
}
