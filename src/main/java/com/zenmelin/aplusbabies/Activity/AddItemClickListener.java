/*
 * Opens the item detail screen for a tapped row of the add-item list. The row position is looked
 * up in the activity's adapter, and the pocket it returns is passed whole as an intent extra.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class AddItemClickListener implements AdapterView.OnItemClickListener {

    final AddItemActivity activity;

    AddItemClickListener(AddItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as is, with no header offset, unlike the MyExpectant list
        // listeners, which subtract one.
        UserExpectantPocketListVo.UserExpectantPocket pocket = this.activity.adapter.getPocket(position);
        Intent intent = new Intent(this.activity.getApplicationContext(), ItemDetailActivity.class);
        intent.putExtra("intent_key_item_detail", pocket);
        activity.startActivity(intent);
    }
}
