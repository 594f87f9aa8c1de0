/*
 * Opens RemarkActivity for a pocket whose remark is blank. The pocket comes from the tag that
 * ExpectantBillAdapter.getView set on the remark view, and it is passed whole as an extra.
 */
package com.zenmelin.aplusbabies.adapter;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.RemarkActivity;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class RemarkClickListener implements View.OnClickListener {

    final ExpectantBillAdapter adapter;

    RemarkClickListener(ExpectantBillAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view without a pocket tag does nothing on tap.
        if (tag != null && tag instanceof UserExpectantPocketListVo.UserExpectantPocket) {
            Intent intent = new Intent(adapter.context, RemarkActivity.class);
            intent.putExtra("intent_key_user_expectant_pockets", (UserExpectantPocketListVo.UserExpectantPocket) tag);
            adapter.context.startActivity(intent);
        }
    }
}
