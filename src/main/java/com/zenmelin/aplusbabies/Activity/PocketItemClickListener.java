/*
 * Opens the item detail screen for a tapped pocket on another user's checklist. Only pockets
 * marked selected respond to a tap.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class PocketItemClickListener implements AdapterView.OnItemClickListener {
    final OthersExpectantActivity activity;

    PocketItemClickListener(OthersExpectantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are offset by one from adapter indexes, so position 0 is ignored and position 2
        // opens pocket 1.
        final int itemPos = position - 1;
        if (itemPos >= 0) {
            final UserExpectantPocketListVo.UserExpectantPocket item = activity.adapter.getPocket(itemPos);
            if (item.selected) {
                Intent intent = new Intent(activity.getApplicationContext(), ItemDetailActivity.class);
                // The whole pocket object is passed as the intent extra, so the detail screen gets
                // it without another load.
                intent.putExtra("intent_key_item_detail", item);
                activity.startActivity(intent);
            }
        }
    }
}
