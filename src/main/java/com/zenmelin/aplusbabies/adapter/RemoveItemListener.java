package com.zenmelin.aplusbabies.adapter;

import android.view.View;

import com.zenmelin.aplusbabies.Vo.MainListItemVo;

/**
 * The close button of the no-network row (type 100): takes that row out of the list.
 */
class RemoveItemListener implements View.OnClickListener {
    final MainListAdapter2 adapter;
    final MainListItemVo.MainListResult item;

    RemoveItemListener(MainListAdapter2 adapter, MainListItemVo.MainListResult item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.items.remove(item);
        adapter.notifyDataSetChanged();
    }
}
