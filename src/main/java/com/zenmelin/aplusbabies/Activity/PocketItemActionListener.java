/*
 * Handles taps on the rows of an item's popup menu. The tapped row's tag carries the item, its
 * position in postsList is looked up, the popup is closed, and the row id picks editing, sharing
 * or removal.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketDetailVo;

class PocketItemActionListener implements View.OnClickListener {
    final PocketActivity activity;

    PocketItemActionListener(PocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PocketDetailVo.PocketItem item = (PocketDetailVo.PocketItem) v.getTag();
        // The index is taken before any change to the list; indexOf returns -1 when the item is no
        // longer present. PocketItemRemoveCallback later uses it as the child index in
        // itemContainer.
        int index = activity.pocketDetail.postsList.indexOf(item);
        activity.dismissPopup();
        switch (v.getId()) {
            case R.id.ll_pocket_item_edit:
                Intent intent = new Intent(activity, PocketContentEditActivity.class);
                intent.putExtra("PocketItem", item);
                intent.putExtra("pocket_id", activity.pocketId);
                // Request code 0; the item and the pocket id travel as the extras PocketItem and
                // pocket_id.
                activity.startActivityForResult(intent, 0);
                break;
            case R.id.ll_pocket_item_share:
                activity.loadPostShareData(item.pocket_item_id);
                break;
            case R.id.ll_pocket_remove:
                activity.deletePocketItem(item, index);
                break;
        }
    }
}
