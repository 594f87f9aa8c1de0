/*
 * After the server confirms an item removal, removes the item from the cached detail list and its
 * view from the container, then lowers itemCount and rewrites the content count label.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.Vo.PocketDetailVo;
import com.zenmelin.aplusbabies.util.JsonResponseHandler;

import org.json.JSONObject;

class PocketItemRemoveCallback extends JsonResponseHandler {
    final PocketActivity activity;
    final PocketDetailVo.PocketItem item;
    final int position;

    PocketItemRemoveCallback(PocketActivity activity, String url, PocketDetailVo.PocketItem item, int position) {
        super(url);
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.pocketDetail.postsList.remove(item);
        // The position is the index found in postsList when the menu was tapped, so
        // itemContainer's children must stay in postsList order, with one view per item.
        activity.itemContainer.removeViewAt(position);
        activity.pocketDetail.itemCount --;
        activity.contentCountView.setText(activity.pocketDetail.itemCount + "内容");
    }
}
