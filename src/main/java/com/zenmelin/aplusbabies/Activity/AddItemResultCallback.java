/*
 * Receives the server's reply to an add-item request. On status 32 it closes the dialog, copies
 * the server-assigned id into the pending entry and adds that entry to the owning activity's
 * adapter. Any other status leaves the dialog open and adds nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import android.app.Dialog;

import com.zenmelin.aplusbabies.Vo.AddItemResultVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class AddItemResultCallback implements BaseActivity.ResultCallback<AddItemResultVo> {
    final AddItemDialogListener owner;
    final Dialog dialog;
    final UserExpectantPocketListVo.UserExpectantPocket ue;

    AddItemResultCallback(AddItemDialogListener listener, Dialog dialog, UserExpectantPocketListVo.UserExpectantPocket ue) {
        this.owner = listener;
        this.dialog = dialog;
        this.ue = ue;
    }

    @Override
    public void onResult(AddItemResultVo result, int statusCode) {
        switch (statusCode) {
            case 32:
                // Add item.
                dialog.dismiss();
                ue.id = result.id;

                owner.owner.adapter.addPocket(ue);
                break;
            default:
                break;
        }
    }
}
