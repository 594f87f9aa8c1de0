/*
 * Second step of deleting a bill item: the delete option of the long-press menu opens a
 * confirmation dialog whose confirm button is a BillDeleteConfirmListener holding this listener
 * and its row position.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;

class BillDeleteClickListener implements View.OnClickListener {

    final BillItemLongClickListener owner;
    final int position;

    BillDeleteClickListener(BillItemLongClickListener owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new ConfirmDialog(owner.activity, "你确定要删除物品吗？",
                new BillDeleteConfirmListener(this)).show();
    }
}
