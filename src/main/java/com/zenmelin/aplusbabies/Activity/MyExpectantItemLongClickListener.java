/*
 * On a long click over a checklist row, offers a one-line delete menu for items that have been
 * added; rows whose item is not selected get a toast.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Dialogs.SingleLineDialog;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class MyExpectantItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyExpectantActivity activity;

    MyExpectantItemLongClickListener(MyExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the header row, as the click listener does. The header, and rows with
        // no pocket, return false so the event is not consumed.
        int p = position - 1;
        if (p < 0) {
            return false;
        }
        final UserExpectantPocketListVo.UserExpectantPocket pocket = this.activity.adapter.getPocket(p);
        if (pocket == null) {
            return false;
        }
        if (!pocket.selected) {
            this.activity.showToast("暂未添加该类物品");
        } else {
            // p, not position, is passed on, so the later removeItem call gets the adapter index.
            SingleLineDialog dialog = new SingleLineDialog(this.activity, "删除物品", new MyExpectantDeleteClickListener(this, pocket, p));
            dialog.show();
        }
        // Returning true consumes the long press, so a regular click does not also fire.
        return true;
    }
}
