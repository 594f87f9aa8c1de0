/*
 * Handles taps on a hot-labour cell by reading the HotLabour stored as the view's tag and starting
 * an activity through the adapter's context. A tap on a view whose tag is null or of another type
 * does nothing.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.MyExpectantActivity;
import com.zenmelin.aplusbabies.Activity.OthersExpectantActivity;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.Vo.UserVo;
import com.zenmelin.aplusbabies.util.SpUtil;

class HotLabourClickListener implements View.OnClickListener {
    final ExpectantPocketAdapter adapter;

    HotLabourClickListener(ExpectantPocketAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        Object tagData = v.getTag();
        if (tagData != null && tagData instanceof ExpectantHomePageVo.HotLabour) {
            Intent intent = null;
            // own pocket opens the editable page, others open the read-only one
            if (((ExpectantHomePageVo.HotLabour) tagData).userId == SpUtil.getInstance().getUserId(adapter.context)) {
                intent = new Intent(adapter.context, MyExpectantActivity.class);
            } else {
                intent = new Intent(adapter.context, OthersExpectantActivity.class);
                ExpectantHomePageVo.HotLabour user = (ExpectantHomePageVo.HotLabour) tagData;
                // A page for another user gets a UserVo built from the entry's user fields, sent
                // under the key intent_key_user_info; the intent for the user's own page carries
                // no extra.
                UserVo userVo = new UserVo();
                userVo.id = user.userId;
                userVo.avatarUrl = user.userAvatarUrl;
                userVo.displayName = user.userDisplayName;
                userVo.status = user.userStatus;
                intent.putExtra("intent_key_user_info", userVo);
            }
            adapter.context.startActivity(intent);
        }
    }
}
