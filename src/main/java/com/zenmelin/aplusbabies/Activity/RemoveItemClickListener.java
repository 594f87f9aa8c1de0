/*
 * On click, asks LabourChecklistApi to delete the host's pocket by id; RemoveItemCallback removes
 * the pocket from the list once the request succeeds.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.api.LabourChecklistApi;

class RemoveItemClickListener implements View.OnClickListener {
    final PocketItemDeleteClickListener host;

    RemoveItemClickListener(PocketItemDeleteClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        LabourChecklistApi.getInstance(host.adapter.activity).deleteItem(host.pocket.id, new RemoveItemCallback(this));
    }
}
