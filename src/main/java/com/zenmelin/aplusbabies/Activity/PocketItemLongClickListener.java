/*
 * Offers deletion of a checklist item on a long press in the add-item screen. Only items whose
 * listItem type is 0 get the delete dialog.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Dialogs.SingleLineDialog;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class PocketItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddItemActivity activity;

    PocketItemLongClickListener(AddItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Here the list position is used as the adapter index directly, with no offset.
        final UserExpectantPocketListVo.UserExpectantPocket item = activity.adapter.getPocket(position);
        if (item.listItem.type == 0) {
            new SingleLineDialog(activity, "删除物品", new PocketItemDeleteClickListener(this, item)).show();
        }
        // True is returned on every path, marking each long press as consumed, including those
        // with no dialog.
        return true;
    }
}
