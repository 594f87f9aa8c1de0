/*
 * Opens the grid column the user tapped on the discovery screen. A column with id 0 does nothing,
 * and the local entry with id -100 opens ExpectantActivity with a path extra of 1. Any other
 * column is passed whole to ColumsActivity under the columVo extra.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Activity.ColumsActivity;
import com.zenmelin.aplusbabies.Activity.ExpectantActivity;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;

class HomeDisItemClickListener implements AdapterView.OnItemClickListener {
    final HomeDisFrag fragment;

    HomeDisItemClickListener(HomeDisFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built from, including the first labour
        // entry and the padding.
        DisBannerListVo.ColumnVo column = fragment.bannerList.columnsList.get(position);
        if (column.id != 0) {
            if (column.id == -100) {
                Intent intent = new Intent(fragment.getActivity(), ExpectantActivity.class);
                intent.putExtra("intent_key_which_path", 1);
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.getActivity(), ColumsActivity.class);
                intent.putExtra("columVo", column);
                fragment.startActivity(intent);
            }
        }
    }
}
