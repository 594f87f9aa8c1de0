/*
 * Opens the detail screen for a tapped bill item, but only for pockets whose selected flag is set;
 * an unselected pocket just shows a toast.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

class BillItemClickListener implements AdapterView.OnItemClickListener {

    final ExpectantBillActivity activity;

    BillItemClickListener(ExpectantBillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserExpectantPocketListVo.UserExpectantPocket pocket =activity.adapter.getPocket(position);
        if(!pocket.selected){
            activity.showToast("暂未添加该类物品");
        }else {
            Intent intent = new Intent(activity.getApplicationContext(), ItemDetailActivity.class);
            // The whole pocket object goes into the extra, so UserExpectantPocket has to stay a
            // type that putExtra accepts, that is Serializable or Parcelable.
            intent.putExtra("intent_key_item_detail", pocket);
            activity.startActivity(intent);
        }
    }
}
