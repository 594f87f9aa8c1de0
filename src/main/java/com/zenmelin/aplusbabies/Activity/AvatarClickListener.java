/*
 * Taps on the photo-clip screen's background go here, and the handler returns false so every event
 * is left unconsumed.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class AvatarClickListener implements View.OnClickListener {
    final ExpectantDetailCallback parent;
    final UserExpectantPocketListVo detail;

    AvatarClickListener(ExpectantDetailCallback parent, UserExpectantPocketListVo detail) {
        this.parent = parent;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        final int userId = detail.labourDetail.userId;
        final Intent intent = new Intent(parent.activity, PersonalCenterActivity.class);
        intent.putExtra("intent_key_user_id", userId);
        parent.activity.startActivity(intent);
    }
}
