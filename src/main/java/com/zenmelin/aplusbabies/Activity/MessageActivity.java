/*
 * Shows the signed-in user's notification list with paged pull-to-refresh loading, or a guest view
 * when nobody is logged in. onCreate registers the refresh receiver, clears the stored new-message
 * count, builds the views and listeners, then picks the EMPTY or GUEST state and starts loading
 * only when logged in. The state field drives updateViewByState, which picks which of the list,
 * empty text and guest view are visible and how the refresh layout reacts. Paging lives in the
 * package-private page, hasMore and firstLoad fields, which the receiver, callback and listener
 * objects built with this activity can reach. onActivityResult copies returned private letters
 * into the matching adapter message.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.MessageListVo;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.MessageListAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.MessageListParser;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

public class MessageActivity extends BaseActivity {

	public static final int REQUEST_CODE_100 = 100;
	public static final int REQUEST_CODE_101 = 101;
	public static final int REQUEST_CODE_102 = 102;
	public static final int REQUEST_CODE_200 = 200;
	public static final int REQUEST_CODE_300 = 300;
	public static final int REQUEST_CODE_301 = 301;
	public static final int REQUEST_CODE_302 = 302;
	public static final int REQUEST_CODE_400 = 400;
	public static final int REQUEST_CODE_303 = 303;
	public static final int REQUEST_CODE_600 = 600;
	/**
	 * Action the refresh receiver listens for; onCreate registers it with a filter on this action
	 * alone.
	 */
	public static final String ACTION_REFRESHING = "broadcast_action_refreshing";
	/**
	 * 用于启动显示私信详情界面
	 */
	public static final int REQUEST_CODE_PERSONAL_LETTER = 1001;
	public static final String INTENT_KEY_PERSONAL_LETTER = "intent_key_personal_letter";
	public static final String INTENT_KEY_NOTIFICATION_ID = "intent_key_notification_id";

	private ImageButton backButton;
	SwipyRefreshLayout refreshLayout;
	ListView listView;
	MessageListAdapter adapter;
	private TextView emptyView;
	private View guestView;

	/**
	 * EMPTY and EXIST are used for logged-in users, and GUEST means no login, so no list or
	 * refresh.
	 */
	enum MessageState {EMPTY, EXIST, GUEST }
	MessageState state;
	/**
	 * Pages start at 1; resetPage puts page back to 1 and hasMore back to true before a reload
	 * from the top.
	 */
	int page = 1;
	boolean hasMore = true;
	/**
	 * Only the first loadMessages call passes true to request; every later call passes false.
	 */
	private boolean firstLoad = true;
	/**
	 * Created with this activity at construction; it is registered in onCreate and unregistered in
	 * onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver refreshReceiver = new MessageRefreshReceiver(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		IntentFilter filter = new IntentFilter(ACTION_REFRESHING);
		registerReceiver(refreshReceiver, filter);

		//清除新消息的数量
		SpUtil.getInstance().putConfig(this, SpUtil.getInstance().getUserId(this) + "_sp_key_new_message_count", 0);

		initViews();
		setListeners();

		if(CommonUtils.isLoggedIn(this)) {
			state = MessageState.EMPTY;
			loadMessages();
		} else {
			state = MessageState.GUEST;
		}
		updateViewByState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!AppConstants.enabled) {
			MobclickAgent.onPageStart(pageName);
			TCAgent.onPageStart(getApplicationContext(), pageName);
		}

		//用于登录后首次切换到这个界面，刷新后显示列表
		if(CommonUtils.isLoggedIn(this)) {
			// Only a GUEST to logged-in change is handled here: the spinner is shown and the list
			// state is set before any data arrives, then paging restarts from page 1.
			if(state == MessageState.GUEST) {
				refreshLayout.setRefreshing(true);
				state = MessageState.EXIST;
				updateViewByState();
				resetPage();
				loadMessages();
			}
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

	void loadMessages() {
		// Once hasMore is false no request is sent; the user gets a toast and any running spinner
		// is stopped.
		if(!hasMore) {
			showNoMoreData();
			return;
		}

		// The user id is placed in the request path with %d, so it must be an integral value or
		// String.format throws.
		String url = String.format("notifications/%d/", SpUtil.getInstance().getUserId(this));
		ApiRequestImpl apiRequest = new ApiRequestImpl(this, url, new MessageListParser());
		apiRequest.addParam("page", "" + page);
		// Page size is fixed at 15, and the debug log repeats that number.
		apiRequest.addParam("postPerPage", "15");
		Logger.debug(pageName, String.format("guan getmessagelist  page:%d,postPerPage:%d",page,15));
		request(apiRequest, firstLoad, new MessageListCallback(this), "正在加载");
		firstLoad = false;
	}

	final void updateViewByState() {
		switch (state) {
			// EMPTY leaves the list's visibility as it was and allows refreshing only from the
			// top.
			case EMPTY:
				refreshLayout.setEnabled(true);
				refreshLayout.setDirection(RefreshDirection.TOP);
				emptyView.setVisibility(View.VISIBLE);
				guestView.setVisibility(View.GONE);
				break;
			case EXIST:
				refreshLayout.setEnabled(true);
				refreshLayout.setDirection(RefreshDirection.BOTH);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				guestView.setVisibility(View.GONE);
				break;
			// Refreshing is disabled, so a guest cannot trigger loadMessages by pulling.
			case GUEST:
				refreshLayout.setEnabled(false);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				guestView.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void showNoMoreData() {
		showToast("没有更多数据");
		if(refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	private void setListeners() {
		backButton.setOnClickListener(new MessageBackClickListener(this));
		refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
		listView.setOnScrollListener(new MessageScrollListener(this));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are used only when an Intent came back and the result is RESULT_OK.
		if(data != null) {
			if(resultCode == RESULT_OK) {
				switch (requestCode) {
					case REQUEST_CODE_PERSONAL_LETTER:
						// A missing id gives -1; when no adapter message matches the id, nothing
						// is changed.
						int notificationId = data.getIntExtra(INTENT_KEY_NOTIFICATION_ID, -1);
						PersonalLetters letters = (PersonalLetters) data.getSerializableExtra(INTENT_KEY_PERSONAL_LETTER);

						MessageListVo.Message message = adapter.findMessageById(notificationId);
						if(message != null) {
							// The returned letter list is reversed in place before it replaces the
							// message's letters.
							Collections.reverse(letters.list);
							message.personalLetters = letters;
						}
						break;
				}
			}
		}
	}

	final void resetPage() {
		this.page = 1;
		this.hasMore = true;
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_message_back);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_message_result_parent);
		refreshLayout.setColorSchemeResources(new int[] { R.color.color_primary });

		adapter = new MessageListAdapter(this);
		listView = (ListView) findViewById(R.id.lv_message_list);
		listView.setAdapter(adapter);
		emptyView = (TextView) findViewById(R.id.tv_message_empty);
		guestView = findViewById(R.id.v_message_guest);
	}
}
