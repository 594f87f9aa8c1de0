/*
 * Opens the item detail for a tapped checklist row when that item has been added (selected); rows
 * whose item is not selected show a toast instead.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class MyExpectantItemClickListener implements AdapterView.OnItemClickListener {

    final MyExpectantActivity activity;

    MyExpectantItemClickListener(MyExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // offset for the header row
        int p = position - 1;
        // List position 0 is the header row, which gives a negative p and is ignored; row 1 maps
        // to adapter index 0.
        if (p >= 0) {
            UserExpectantPocketListVo.UserExpectantPocket pocket = this.activity.adapter.getPocket(p);
            if (pocket != null) {
                if (!pocket.selected) {
                    this.activity.showToast("暂未添加该类物品");
                } else if (pocket != null) {
                    // The pocket is sent under the same key AddItemClickListener uses, so
                    // ItemDetailActivity receives it the same way from both lists.
                    Intent intent = new Intent(this.activity.getApplicationContext(), ItemDetailActivity.class);
                    intent.putExtra("intent_key_item_detail", pocket);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
