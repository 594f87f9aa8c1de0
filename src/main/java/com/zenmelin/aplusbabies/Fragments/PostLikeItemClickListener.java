/*
 * Opens the personal center of the user tapped in PostLikeFrag's list, passing the user's id under
 * intent_key_user_id. A tap does nothing while the adapter is null or when it returns no user for
 * that position.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.Vo.SimpleUserVo;

class PostLikeItemClickListener implements AdapterView.OnItemClickListener {
    final PostLikeFrag fragment;

    PostLikeItemClickListener(PostLikeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter != null) {
            SimpleUserVo item = fragment.adapter.getUser(position);
            if (item != null) {
                Intent intent = new Intent(fragment.getActivity(), PersonalCenterActivity.class);
                intent.putExtra("intent_key_user_id", item.id);
                fragment.startActivity(intent);
            }
        }
    }
}
