/*
 * Handles confirmation of the add-item dialog. If the activity's validateItem accepts the input,
 * it builds a local checklist entry and asks LabourChecklistApi to create the item on the server.
 * The entry is passed to an AddItemResultCallback, which adds it to the adapter once the server
 * answers. When validation fails, nothing is built or sent.
 */
package com.zenmelin.aplusbabies.Activity;

import android.app.Dialog;

import com.zenmelin.aplusbabies.Dialogs.AddItemDialog;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;

class AddItemDialogListener implements AddItemDialog.OnConfirmListener {
    final AddItemActivity owner;

    AddItemDialogListener(AddItemActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(final Dialog dialog, final String name, final String quantity) {
        if (owner.validateItem(name, quantity)) {
            final UserExpectantPocketListVo.UserExpectantPocket ue = new UserExpectantPocketListVo.UserExpectantPocket();
            ue.checked = false;
            ue.selected = true;
            // The same unit suffix is appended here and in the createItems request, so the local
            // entry and the request carry identical quantity text; e.g. input 3 becomes 3个 in
            // both.
            ue.quantity = quantity + "个";
            // A new item has no memo yet; the remark screen trims it.
            ue.memos = "";
            ue.listItem = new UserExpectantPocketListVo.UserExpectantPocketItem();
            ue.listItem.name = name;
            ue.listItem.category = owner.category;
            ue.listItem.type = 0;
            LabourChecklistApi.getInstance(owner).createItems(
                    name,
                    quantity + "个",
                    owner.category,
                    true,
                    false,
                    new AddItemResultCallback(this, dialog, ue));
        }
    }
}
