/*
 * Handles the reply to a request to add another user's pocket item. On code 32 it hides the
 * clicked add button, shows a toast and clears the pocket's ableToAdd flag. On any other code it
 * puts the add icon back.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class AddPocketCallback implements BaseActivity.ResultCallback<BaseVo> {

    final View view;
    final Object tag;
    final AddPocketClickListener outer;

    AddPocketCallback(AddPocketClickListener outer, View view, Object tag) {
        this.outer = outer;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onResult(BaseVo data, int responseCode) {
        switch (responseCode) {
            // 添加成功
            case 32:
                // Clearing ableToAdd below stops AddPocketClickListener from sending the request
                // again and keeps the button hidden when the row is rebound.
                outer.adapter.setAddButtonState((ImageView) view, false);
                ((BaseActivity) outer.adapter.context).showToast("已添加至我的待产包");
                ((UserExpectantPocketListVo.UserExpectantPocket) tag).ableToAdd = false;
                break;
            default:
                outer.adapter.setAddButtonState((ImageView) view, true);
        }
    }
}
