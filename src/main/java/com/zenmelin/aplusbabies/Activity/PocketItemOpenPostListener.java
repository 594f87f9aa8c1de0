/*
 * Opens the post screen for one pocket item on click; the item is fixed when the listener is
 * built, and its pocket_item_id is passed as the postId extra to PostActivity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.PocketDetailVo;

class PocketItemOpenPostListener implements View.OnClickListener {
    final PocketActivity activity;
    final PocketDetailVo.PocketItem item;

    PocketItemOpenPostListener(PocketActivity activity, PocketDetailVo.PocketItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("postId", item.pocket_item_id);
        activity.startActivity(intent);
    }
}
