/*
 * Lists the users who liked a post, with an empty placeholder when there are none. The PostLikeVo
 * given to newInstance travels as a serializable argument, is read back in onCreate and is bound
 * in onCreateView. bindLikeUsers can be called again later with new data, switching between the
 * list and the placeholder and reusing the adapter once it exists. Page start and end go to two
 * analytics services only when AppConstants.enabled is false.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.adapter.SimpleUserAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class PostLikeFrag extends InnerBaseFragment{

	private static final String TAG = "PostLikeFrag";
	private ListView listView;
    SimpleUserAdapter adapter;
    private TextView tipsView;
    private LinearLayout emptyView;
    private String title;
    private PostLikeVo postVo;
    private ImageView tipIcon;

    public static PostLikeFrag newInstance(String title, PostLikeVo vo) {
        PostLikeFrag newFragment = new PostLikeFrag();
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putSerializable("mPostLikeVo", vo);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    
 	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		if (getArguments() != null) {
 			title = getArguments().getString("key_title");
 			// Null when no argument was set, which bindLikeUsers handles by showing the empty
 			// placeholder.
 			postVo = (PostLikeVo) getArguments().getSerializable("mPostLikeVo");
 			Logger.log(TAG, title);
 		}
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
        tipsView.setText("无赞好心塞");
        tipIcon.setImageResource(R.drawable.icon_blank_like);
        // Row taps are handled by PostLikeItemClickListener, which receives this fragment.
        listView.setOnItemClickListener(new PostLikeItemClickListener(this));

        // Binding here happens after the views exist, which bindLikeUsers needs because it touches
        // listView and emptyView.
        bindLikeUsers(postVo);

		return rootView;
	}

	/**
	 * Must not be called before onCreateView, since the views would still be null. A null vo or an
	 * empty likeUsers list shows the placeholder; otherwise the list is shown.
	 */
	public void bindLikeUsers(PostLikeVo vo) {
		postVo = vo;
		if (vo == null || CommonUtils.isEmpty(vo.likeUsers)) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
            // An existing adapter gets the new users through setUsers, so the list is not
            // re-attached. On the first non-empty bind the adapter is created from postVo, which
            // was just set to vo.
            if (adapter != null) {
                adapter.setUsers(vo.likeUsers);
            } else {
                 adapter = new SimpleUserAdapter(getActivity(), postVo.likeUsers);
                 listView.setAdapter(adapter);
            }
		}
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
