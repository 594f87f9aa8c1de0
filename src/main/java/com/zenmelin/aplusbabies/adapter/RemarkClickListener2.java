/*
 * Opens RemarkActivity for the pocket stored in the clicked remark view's tag and passes the
 * pocket itself as an extra. ExpectantBillAdapter2 attaches this listener only to pockets with a
 * blank memo, and other tags are ignored.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.RemarkActivity;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class RemarkClickListener2 implements View.OnClickListener {

    final ExpectantBillAdapter2 owner;

    RemarkClickListener2(ExpectantBillAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if(tag != null && tag instanceof UserExpectantPocketListVo.UserExpectantPocket) {
            Intent intent = new Intent(owner.context, RemarkActivity.class);
            intent.putExtra("intent_key_user_expectant_pockets", (UserExpectantPocketListVo.UserExpectantPocket)tag);
            owner.context.startActivity(intent);
        }
    }
}
