/*
 * Handles the comment list loaded for PostCommFrag. On result code 32 with comments, it fills the
 * adapter, reports the count to the hosting PostCommLikeActivity and, if a comment id is pending,
 * selects that comment. With no comments, or any other code, it shows the empty view. On code 32
 * the indicator's tab 0 count is set even when the list is empty.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.PostCommLikeActivity;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Widget.SimpleViewPagerIndicator;

class CommentListCallback implements BaseActivity.ResultCallback<CommentListVo> {
    final PostCommFrag fragment;

    CommentListCallback(PostCommFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CommentListVo result, int resultCode) {
        switch (resultCode) {
            case 32: {
                if (result.commentList.size() > 0) {
                    fragment.comments = result.commentList;
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.adapter.setComments(fragment.comments);
                    ((PostCommLikeActivity) fragment.getActivity()).broadcastCommentCount(
                            fragment.comments.size());

                    // -1 marks that no selection is pending. The id is reset after use, so later
                    // reloads do not select the same comment again.
                    if (fragment.commentId != -1) {
                        fragment.onItemSelected(fragment.adapter.indexOfComment(fragment.commentId));
                        fragment.commentId = -1;
                    }
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }

                SimpleViewPagerIndicator indicator = ((PostCommLikeActivity) fragment.getActivity())
                        .getIndicator();
                // The null check skips the tab count when the activity returns no indicator.
                if (indicator != null) {
                    indicator.setTabCount(0, result.commentList.size());
                }
            } break;

            default:
                fragment.emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
