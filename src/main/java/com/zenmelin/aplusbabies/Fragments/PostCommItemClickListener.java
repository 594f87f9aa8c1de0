/*
 * Handles taps on PostCommFrag's comment list. When requireLogin returns true, the host activity
 * shows its keyboard; otherwise the tapped position goes to onItemSelected. The cast requires a
 * PostCommLikeActivity host.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.Activity.PostCommLikeActivity;

class PostCommItemClickListener implements AdapterView.OnItemClickListener {
    final PostCommFrag fragment;

    PostCommItemClickListener(PostCommFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.requireLogin()) {
            PostCommLikeActivity activity = (PostCommLikeActivity) fragment.getActivity();
            activity.showKeyboard();
        } else {
            fragment.onItemSelected(position);
        }
    }
}
