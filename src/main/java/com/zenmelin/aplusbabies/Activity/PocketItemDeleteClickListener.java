/*
 * Delete button handler for a pocket entry: a click opens a confirmation dialog on the activity
 * held by the owning long-click listener. The confirm action goes to RemoveItemClickListener,
 * which receives this listener and so reaches the pocket.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.Dialogs.ConfirmDialog;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class PocketItemDeleteClickListener implements View.OnClickListener {
    final PocketItemLongClickListener adapter;
    final UserExpectantPocketListVo.UserExpectantPocket pocket;

    PocketItemDeleteClickListener(PocketItemLongClickListener adapter, UserExpectantPocketListVo.UserExpectantPocket pocket) {
        this.adapter = adapter;
        this.pocket = pocket;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(adapter.activity, "你确定要删除物品吗？", new RemoveItemClickListener(this)).show();
    }
}
