/*
 * Shows the current user's labour checklist grouped by category, with a labour header above it and
 * a comment footer below it. onCreate reads the expectant id from the Intent and, when one is
 * present, loads its comments; three registered broadcast actions reload them through
 * onBroadcastReceived. onResume fetches the checklist again on every resume. showPocketList and
 * showComments take the results: the first builds the header and adapter on first data and rebinds
 * them afterwards, and the second fills the footer. buildDisplayList reduces each category to its
 * selected items or one unselected entry. Sharing runs a runnable on a new thread behind a
 * progress dialog.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.CommentListVo.CommentVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo.UserExpectantPocket;
import com.zenmelin.aplusbabies.Vo.UserVo;
import com.zenmelin.aplusbabies.Widget.TextViewFixTouchConsume;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.ExpandableStickyListHeadersListView;
import com.zenmelin.aplusbabies.adapter.CommentListAdapter;
import com.zenmelin.aplusbabies.adapter.ExpectantBillAdapter;
import com.zenmelin.aplusbabies.api.ExpectantHeaderView;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;
import com.zenmelin.aplusbabies.api.PostApi;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.ReplyUserSpan;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.SpanLinkMovementMethod;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyExpectantActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private ImageView shareButton;
	private RelativeLayout commentLayout;
	ExpandableStickyListHeadersListView listView;
	ExpectantBillAdapter adapter;
	private TextView commentCountView;

	private View commentFooter;
	private LinearLayout commentContainer;
	private TextView moreCommentView;

	/**
	 * Latest checklist, null until the first showPocketList; openCategoryItems and buildHeaderView
	 * read it.
	 */
	UserExpectantPocketListVo pocketListVo;
	private ExpectantHeaderView headerAdapter;
	boolean firstLoad = true;
	/**
	 * -1 means the Intent carried no id, in which case comments are never loaded.
	 */
	int expectantId = -1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_expectant);
		initViews();
		setListeners();
		expectantId = getIntent().getIntExtra("intent_key_expectant_id", -1);

		if(expectantId != -1) {
			loadExpectantDetail();
		}

		// Any of these three actions triggers onBroadcastReceived and so a comment reload when an
		// id is present.
		IntentFilter filter = new IntentFilter("broadcast_post_comment_change");
		filter.addAction("broadcast_pocket_edited");
		filter.addAction("broadcast_login_in");
		registerReceiver(networkReceiver, filter);
	}

	private void initViews() {
		listView = (ExpandableStickyListHeadersListView) findViewById(R.id.eslv_my_expectant);
		backButton = (ImageView) findViewById(R.id.iv_my_expectant_back);
		shareButton = (ImageView) findViewById(R.id.iv_my_expectant_share);
		commentCountView = (TextView) findViewById(R.id.tv_my_expectant_commcount);
		commentLayout = (RelativeLayout) findViewById(R.id.rl_my_expectant_comment);
	}

	private UserVo user;

	private void setListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new MyExpectantItemClickListener(this));
		listView.setOnItemLongClickListener(new MyExpectantItemLongClickListener(this));
	}

	public void openCategoryItems(String category) {
		// Does nothing for an empty category or when no checklist has been loaded yet.
		if(TextUtils.isEmpty(category) || pocketListVo == null || pocketListVo.checkList.size() == 0) {
			return;
		}

		// Collects the pockets of the chosen category in list order; the cast to Serializable
		// works because ArrayList implements it.
		List<UserExpectantPocket> pockets = new ArrayList<>();
		for (UserExpectantPocket pocket : pocketListVo.checkList) {
			if(category.equals(pocket.listItem.category)) {
				pockets.add(pocket);
			}
		}

		Intent intent = new Intent(this, AddItemActivity.class);
		intent.putExtra("intent_key_category", category);
		intent.putExtra("intent_key_expectant_item_list", (Serializable) pockets);
		startActivity(intent);
	}

	private void loadPocketList() {
		LabourChecklistApi.getInstance(this).fetchUserChecklist(SpUtil.getInstance().getUserId(this), new MyExpectantChecklistCallback(this));
	}

	/**
	 * 将列表中相同的类别放到一起
     */
	void groupByCategory(UserExpectantPocketListVo billList) {
		// Reorders checkList in place so items of a category sit together. The LinkedHashMap keeps
		// categories in first-seen order and items in their original order, and equal items within
		// a category are dropped. Example: A1, B1, A2, A1 becomes A1, A2, B1. Returns early on
		// null or empty input.
		if(billList == null || CommonUtils.isEmpty(billList.checkList)) {
			return;
		}

		Map<String, List<UserExpectantPocket>> map = new LinkedHashMap<>();
		for (UserExpectantPocket item : billList.checkList) {
			if(map.containsKey(item.listItem.category)) {
				List<UserExpectantPocket> list = map.get(item.listItem.category);
				if(!list.contains(item)) {
					list.add(item);
				}
			} else {
				List<UserExpectantPocket> list = new ArrayList<>();
				list.add(item);
				map.put(item.listItem.category, list);
			}
		}

		// The same list object is refilled, so any holder of billList sees the grouped order.
		billList.checkList.clear();
		for (List<UserExpectantPocket> list : map.values()) {
			for (UserExpectantPocket item : list) {
				billList.checkList.add(item);
			}
		}
	}

	final void loadExpectantDetail() {
		// Requests comments for expectantId with fixed paging arguments; the result goes to the
		// callback built with this activity.
		PostApi.getInstance(this).fetchComments(expectantId, 51, 1, 500, false, new MyExpectantCommentCallback(this));
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {
		super.onBroadcastReceived(intent);
		if(expectantId != -1) {
			loadExpectantDetail();
		}
	}

	private void showCommentCount(int count) {
		// Zero hides the count badge, but the footer link text is still set. moreCommentView
		// exists here because this is called only after showComments has built the footer.
		if(count == 0) {
			commentCountView.setVisibility(View.GONE);
		} else {
			commentCountView.setText(count + "");
			commentCountView.setVisibility(View.VISIBLE);
		}

		moreCommentView.setText(String.format("查看全部%d条评论", count));
	}

	void showComments(CommentListVo comments) {
		// With no comments it returns early and leaves any rows already shown.
		if(comments == null || CommonUtils.isEmpty(comments.commentList)) {
			return;
		}

		// The footer is inflated and added to the list only once; later calls reuse its container
		// and link.
		if(commentFooter == null) {
			this.commentFooter = getLayoutInflater().inflate(R.layout.layout_expectant_footer_comment, null, false);
			this.commentContainer = (LinearLayout) commentFooter.findViewById(R.id.ll_expectant_pocket_comment_parent);
			this.moreCommentView = (TextView) commentFooter.findViewById(R.id.tv_expectant_pocket_more);
			moreCommentView.setOnClickListener(this);
			listView.addFooterView(commentFooter);
		}

		// Clears the previous rows before they are rebuilt from commentList.
		this.commentContainer.removeAllViews();
		showCommentCount(comments.commentCount);
		for(int i = 0;i < comments.commentList.size();i++) {
			final CommentVo comm = comments.commentList.get(i);
			View convertView = commentContainer.getChildAt(i);
			CommentListAdapter.CommentListHolder holder = null;
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_post_comm, null, false);
				holder = new CommentListAdapter.CommentListHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.rivb_post_comment_item);
				holder.nickname = (TextView) convertView.findViewById(R.id.tv_post_comm_nickname);
				holder.date = (TextView) convertView.findViewById(R.id.tv_post_comm_date);
				holder.babies = (TextView) convertView.findViewById(R.id.tv_post_comm_babies);
				holder.content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_post_comm_content);
				convertView.setTag(holder);
				// Rows are inserted at index i so they follow commentList order.
				commentContainer.addView(convertView, i);
			} else {
				holder = (CommentListAdapter.CommentListHolder) convertView.getTag();
			}

			// With no user, the avatar, nickname and date of a row are left unset.
			if(comm.user != null) {
				// A blank avatar URL falls back to the default drawable, cropped round.
				if(TextUtils.isEmpty(comm.user.avatarUrl.trim())) {
					Bitmap defatulAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.icon_profile_def);
					holder.avatar.setImageBitmap(BitmapUtils.toRoundBitmap(defatulAvatar));
				} else {
					AplusApplication.getInstance().displayImage(comm.user.avatarUrl, holder.avatar);
				}

				holder.nickname.setText(comm.user.displayName);
				// A null comment time shows placeholder text instead of a formatted date.
				holder.date.setText(comm.commentTime == null ? "很久很久之前..." : CommonUtils.formatCommentTime(comm.commentTime));
			}

			String babies = joinBabies(comm.babies);
			// The babies line shows only when the list is non-empty and its joined text is not
			// empty.
			if(comm.babies.size() > 0 && !TextUtils.isEmpty(babies)) {
				holder.babies.setVisibility(View.VISIBLE);
				holder.babies.setText(babies);
			} else {
				holder.babies.setVisibility(View.GONE);
			}

			holder.content.setAutoLinkMask(Linkify.ALL);
			// For replies, the text is the two-character prefix, the replied user's name, a colon
			// and the content. The span covers just the name, starting at index 2, so a name of 3
			// characters gives span 2 to 5. The movement method lets the span receive taps.
			if(comm.replyToUser != null) {
				StringBuilder builder = new StringBuilder();
				builder.append("回复").append(comm.replyToUser.displayName).append(":").append(comm.content.trim());
				SpannableString spannableString = new SpannableString(builder);
				//只设置被回复的用户名字，用来监听事件
				spannableString.setSpan(new ReplyUserSpan(this, comm), 2, 2 + comm.replyToUser.displayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.content.setText(spannableString);
				holder.content.setMovementMethod(new SpanLinkMovementMethod());
			} else {
				holder.content.setText(comm.content.trim());
			}

			// Each row gets its own click listener bound to its comment.
			convertView.setOnClickListener(new MyExpectantCommentClickListener(this, comm));
		}
	}

	/**
	 * Joins names with commas and no spaces, so a and b become "a,b"; an empty list gives an empty
	 * string.
	 */
	private String joinBabies(List<String> babies) {
		StringBuffer bf = new StringBuffer();
		for(int i = 0;i < babies.size();i++) {
			if(i > 0) {
				bf.append(",");
			}
			bf.append(babies.get(i));
		}

		return bf.toString();
	}

	/**
	 * A null result is ignored. On first data the header view is added before setAdapter; later
	 * results only rebind the header and replace the adapter's pockets.
	 */
	void showPocketList(UserExpectantPocketListVo detailList) {
		if(detailList != null) {
			this.pocketListVo = detailList;
			List<UserExpectantPocket> list = buildDisplayList();
			if(this.adapter == null) {
				//先综合数据，在进行初始化
				headerAdapter = new ExpectantHeaderView(this, pocketListVo.labourDetail);
				listView.addHeaderView(headerAdapter.getView());
				adapter = new ExpectantBillAdapter(this, list);
				listView.setAdapter(adapter);
			} else {
				headerAdapter.bindLabour(pocketListVo.labourDetail);
				adapter.setPockets(list);
			}
		}
	}

	/**
	 * 1、已选择项，对应于模型的分类，当遇到当前分类有未选择的时候，要删除掉这个分类
	 * 2、未选择项，对应于模型的分类，只有是没有这个分类的时候要加入
	 */
	private List<UserExpectantPocket> buildDisplayList() {
		// Walks checkList in order: each selected item is added after dropping an earlier
		// unselected item of its category, and an unselected item is added only if its category is
		// not yet present. Example: A unselected, A selected, A unselected gives just the selected
		// A, while two unselected B items give only the first B.
		List<UserExpectantPocket> list = new ArrayList<>();

		for (UserExpectantPocket item : pocketListVo.checkList) {
			if(item.selected) {
				removeUnselectedCategory(list, item);
				list.add(item);
			} else {
				addIfCategoryAbsent(list, item);
			}
		}

		return list;
	}

	/**
	 * 如果没有该分类，就加进来，否则不加
     */
	private void addIfCategoryAbsent(List<UserExpectantPocket> list, UserExpectantPocket item) {
		// Linear scan of the list built so far, comparing categories with equals.
		boolean exists = false;
		for (UserExpectantPocket item1 : list) {
			if(item.listItem.category.equals(item1.listItem.category)) {
				exists = true;
				break;
			}
		}
		if(!exists) {
			list.add(item);
		}
	}

	/**
	 * 删除未选择，且类似的项，该方法只有被选择的项才会使用
     */
	private void removeUnselectedCategory(List<UserExpectantPocket> list, UserExpectantPocket item) {
		// Only the first unselected match is removed; buildDisplayList never keeps more than one
		// unselected item per category, so one removal is enough.
		UserExpectantPocket delPocket = null;
		for (UserExpectantPocket item1 : list) {
			if(item.listItem.category.equals(item1.listItem.category) && !item1.selected) {
				delPocket = item1;
				break;
			}
		}
		if(delPocket != null) {
			list.remove(delPocket);
		}
	}

	/**
	 * Builds a profile header from the stored avatar URL and nickname; loadImageSync blocks the
	 * calling thread until the avatar is loaded.
	 */
	public View buildHeaderView() {
		String avatarUrl = SpUtil.getInstance().getUserInfo(MyExpectantActivity.this, "avatarUrl");
		String nickname = SpUtil.getInstance().getUserInfo(MyExpectantActivity.this, "nickname");
		View view = getLayoutInflater().inflate(R.layout.layout_my_expectant_header, null, false);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		ImageView headIconImageView = (ImageView) view.findViewById(R.id.iv_my_profile);
		TextView nicknameView = (TextView) view.findViewById(R.id.tv_my_nickname);
		TextView viewcountView = (TextView) view.findViewById(R.id.tv_my_expectant_header_title_viewcount);
		TextView birthdayView = (TextView) view.findViewById(R.id.tv_my_expectant_header_birth);
		TextView hospitalView = (TextView) view.findViewById(R.id.tv_my_expectant_header_hosital);
		TextView costView = (TextView) view.findViewById(R.id.tv_my_expectant_header_cost);
		Bitmap icon = AplusApplication.getInstance().getImageLoader().loadImageSync(avatarUrl, AplusApplication.buildDisplayOptions(true, true));
		headIconImageView.setImageBitmap(icon);
		nicknameView.setText(nickname);

		// Without labour details the birthday, view count, hospital and cost fields keep their
		// layout defaults.
		if(pocketListVo.labourDetail != null) {
			birthdayView.setText(CommonUtils.formatDate(pocketListVo.labourDetail.dateOfLabour));
			viewcountView.setText("" + pocketListVo.labourDetail.viewCount);
			hospitalView.setText(textOrDefault(pocketListVo.labourDetail.hospitalName));
			costView.setText(textOrDefault(pocketListVo.labourDetail.cost));
		}

		return view;
	}

	private String textOrDefault(String text) {
		// Null or empty text is replaced by a fixed placeholder.
		return TextUtils.isEmpty(text) ? "暂未添加" : text;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_my_expectant_back:
		    finish();
			break;
		case R.id.iv_my_expectant_share:
			// Sharing starts only when the adapter has at least one category; the progress dialog
			// is shown before the runnable starts on a new thread.
			if(adapter != null && adapter.getCategoryCount() != 0) {
				showProgressDialog("正在分享中");
				new Thread(new MyExpectantShareRunnable(this)).start();
			}
			break;
		// Both the bottom comment bar and the footer link open the comment screen with the same
		// expectant id.
		case R.id.rl_my_expectant_comment:
		case R.id.tv_expectant_pocket_more:
			Intent intent = new Intent(getApplicationContext(), ExpectantCommActivity.class);
			intent.putExtra("key_expectant_id", expectantId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the social service's SSO handler for this request code; when
		// there is no service or handler, the result is ignored.
		UMSocialService mController = application.getSocialService();
		if(mController != null) {
			/**使用SSO授权必须添加如下代码 */
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The checklist is fetched on every resume, so edits made on other screens show when the
		// user returns.
		loadPocketList();
		if (!AppConstants.enabled) {
			MobclickAgent.onPageStart(pageName);
			TCAgent.onPageStart(getApplicationContext(), pageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!AppConstants.enabled) {
			MobclickAgent.onPageEnd(pageName);
			TCAgent.onPageEnd(getApplicationContext(), pageName);
		}
	}
}
