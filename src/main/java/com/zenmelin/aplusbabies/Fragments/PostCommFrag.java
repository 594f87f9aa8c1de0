/*
 * Lists the comments on a post inside PostCommLikeActivity's pager. onCreateView inflates the
 * list, hides it while it asks PostApi for the comments of the post whose id is parsed from the
 * title argument, and attaches an adapter over the comments list, which CommentListCallback
 * handles. addComment puts a newly posted comment at the top and updates the activity's first tab
 * count. Tapping another user's comment makes it the activity's reply target. Page start and end
 * go to two analytics services only when AppConstants.enabled is false.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.PostCommLikeActivity;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.adapter.CommentListAdapter;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.api.PostApi;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PostCommFrag extends InnerBaseFragment{

	private static final String TAG = "PostCommFrag";
    private static final String ARG_COMMENT_ID = "bundle_key_comment_id";
	ListView listView;
    LinearLayout emptyView;
    private TextView tipsView;
    private ImageView tipIcon;

    String title; 
    int commentId;
    /**
     * The adapter holds this same list, so adding to it and then calling notifyDataSetChanged is
     * enough to update the view.
     */
    public List<CommentListVo.CommentVo> comments = new ArrayList<>();

    CommentListAdapter adapter;
    private LoginGuard loginHelper;

    public static PostCommFrag newInstance(String title, int commentId) {
        PostCommFrag newFragment = new PostCommFrag();
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putInt(ARG_COMMENT_ID, commentId);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    
 	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		if (getArguments() != null) {
 			title = getArguments().getString("key_title");
            commentId = getArguments().getInt(ARG_COMMENT_ID);
 			Logger.log(TAG, title);
 		}
    }

    /**
     * Returns 0 whenever CommonUtils.isEmpty reports the list as empty, and the size otherwise.
     */
    public int getCount() {
        return CommonUtils.isEmpty(comments) ? 0 : comments.size();
    }

    /**
     * A null comment is ignored. Before the view exists listView is null, so the comment is not
     * added at all.
     */
    public void addComment(CommentListVo.CommentVo newComment) {
        if (newComment != null) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new CommentListAdapter(getActivity(), comments);
                    listView.setAdapter(adapter);
                }
                // Inserting at index 0 keeps the newest comment first. The activity's tab 0 count
                // then follows the list size, so 4 comments become 5.
                comments.add(0, newComment);
                ((PostCommLikeActivity)getActivity()).getIndicator().setTabCount(0, comments.size());
                adapter.notifyDataSetChanged();
                // Scrolls to the top so the new comment is in view.
                listView.setSelection(0);
            }
        }
    }

    /**
     * The user counts as a visitor when the stored status is empty or "-2". It returns true only
     * when it has just opened the login dialog; if a dialog is already showing, or the user is not
     * a visitor, it returns false.
     */
    final boolean requireLogin() {
        String stat = SpUtil.getInstance().getUserInfo(getActivity(), "status");
        boolean visitor = TextUtils.isEmpty(stat) || stat.equals("-2");
        if (visitor) {
            if (loginHelper == null) {
                loginHelper = new LoginGuard();
            }
            if (!loginHelper.isDialogShowing()) {
                loginHelper.showLoginDialog(getActivity(), new PostCommEmptyListener(this));
                return true;
            }
        }
        return false;
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_post_comm_like, container, false);
		listView = $(R.id.lv_post_comm);
        tipsView = $(R.id.tv_post_comm_like_tips);
        emptyView = $(R.id.ll_post_comm_like_empty);
        tipIcon = $(R.id.iv_post_comm_like_tip);
        tipsView.setText("等你的空沙发");
        tipIcon.setImageResource(R.drawable.icon_blank_comments);
   		
        // Starts the request before the adapter is attached. The list stays hidden until the
        // callback makes it visible.
        loadComments();
        adapter = new CommentListAdapter(getActivity(), comments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PostCommItemClickListener(this));
        listView.setOnItemLongClickListener(new CommentLongClickListener(this));

		return rootView;
	}

    /**
     * Positions outside the adapter's range are ignored. Tapping your own comment only scrolls to
     * it. Another user's comment becomes the reply target, and RefreshPostCommRunnable runs 500 ms
     * later on this thread's handler.
     */
    void onItemSelected(int position) {
        if (position >= 0 && position < adapter.getCount()) {
            listView.setSelection(position);
            CommentListVo.CommentVo selectedComment = adapter.getComment(position);
            if (selectedComment != null && SpUtil.getInstance().getUserId(getActivity())
                    != selectedComment.user.id) {
                ((PostCommLikeActivity)getActivity()).setReplyTarget(selectedComment);

                new Handler().postDelayed(new RefreshPostCommRunnable(
                        this), 500);
            }
        }
    }

    private void loadComments() {
        // The title argument must hold the post id as a decimal integer, or Integer.parseInt
        // throws NumberFormatException.
        listView.setVisibility(View.GONE);
        PostApi.getInstance((BaseActivity)getActivity()).fetchComments(
                Integer.parseInt(title),
                1,
                1, 500, false, new CommentListCallback(this));
    }

    @Override
   public void onPageStart() {
        super.onPageStart();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(TAG);
            TCAgent.onPageStart(getActivity(),TAG);
        }
   }
    @Override
   public void onPageEnd() {
        super.onPageEnd();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(TAG);
            TCAgent.onPageEnd(getActivity(), TAG);
        }
   }
}
