/*
 * Starts the bill item deletion flow on a long press by showing a one-option dialog whose delete
 * entry carries the pressed row position.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Dialogs.SingleLineDialog;

class BillItemLongClickListener implements AdapterView.OnItemLongClickListener{

    final ExpectantBillActivity activity;

    BillItemLongClickListener(ExpectantBillActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id){
        new SingleLineDialog(activity, "删除物品", new BillDeleteClickListener(this, position)).show();
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
