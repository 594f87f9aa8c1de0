package com.zenmelin.aplusbabies.Activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ExpectantHomePageVo;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.ExpectantAdapter;
import com.zenmelin.aplusbabies.api.ExpectantHeaderView;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.ExpectantHomePageParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 待产包首页: the user's own checklist on top (or an invitation to create one) and other users'
 * hot checklists below, a page at a time; pulling the list loads the next page.
 */
public class ExpectantActivity extends BaseActivity implements View.OnClickListener, ExpectantAdapter.ActionListener {

	private static final int PAGE_SIZE = 20;

	SwipyRefreshLayout refreshLayout;
	ListView listView;
	ExpectantAdapter adapter;
	ExpectantHomePageVo homePage;
	int page = 1;
	boolean hasMore = true;
	boolean firstLoad = true;
	/**
	 * Where the screen was opened from: 1 from the discovery columns, 0 otherwise.
	 */
	int path;

	private LinearLayout headerContainer;
	private ExpectantHeaderView headerView;
	private LoginGuard loginGuard = new LoginGuard();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expectant);
		path = getIntent().getIntExtra("intent_key_which_path", 0);

		findViewById(R.id.iv_expectant_back).setOnClickListener(this);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_expectant);
		refreshLayout.b(R.color.color_primary);
		refreshLayout.a(new ExpectantRefreshListener(this));
		listView = (ListView) findViewById(R.id.lv_expectant);
		// The header holds the user's checklist once one exists; it is added before the adapter.
		headerContainer = new LinearLayout(this);
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		listView.addHeaderView(headerContainer);
		adapter = new ExpectantAdapter(this, this);
		listView.setAdapter(adapter);

		// A created checklist or a login changes the user's part of the page, so both reload it.
		connectivityFilter.addAction("broadcast_user_expectant_created");
		connectivityFilter.addAction("broadcast_login_in");
		registerReceiver(networkReceiver, connectivityFilter);
		loadHomePage();
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {
		// A login from this screen's own dialog reloads through ExpectantReloadCallback.
		if (!"broadcast_login_in".equals(intent.getAction())
				|| !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
			loadHomePage();
		}
	}

	final void loadHomePage() {
		page = 1;
		hasMore = true;
		loadNextPage();
	}

	final void loadNextPage() {
		if (!hasMore) {
			showToast("没有更多内容");
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			return;
		}
		ApiRequest request = new ApiRequestImpl(this, "labourchecklist/home_page/", new ExpectantHomePageParser());
		request.addParam("page", "" + page).addParam("postPerPage", "" + PAGE_SIZE);
		request(request, page == 1, new ExpectantHomePageCallback(this), "加载中....");
	}

	/**
	 * Shows the user's checklist card once the home page says one was created.
	 */
	final void refreshHeader() {
		if (homePage == null || !homePage.myLabour.isCreate) {
			return;
		}
		if (headerView == null) {
			headerView = new ExpectantHeaderView(this, homePage.myLabour.myLabourItem);
			headerView.getView().setOnClickListener(this);
			headerContainer.addView(headerView.getView());
		} else {
			headerView.bindLabour(homePage.myLabour.myLabourItem);
		}
	}

	@Override
	public void onAction(int action, int position) {
		switch (action) {
			case ExpectantAdapter.ACTION_CREATE:
				// The checklist belongs to the user, so creating one needs a login; the page
				// reloads after it.
				if (!loginGuard.isLoggedIn(this)) {
					loginGuard.showLoginDialog(this, new ExpectantReloadCallback(this));
				} else if (homePage != null) {
					Intent intent = new Intent(this, ExpectantBillActivity.class);
					intent.putExtra("key_intnet_expectantid", homePage.myLabour.myLabourItem.checklistId);
					startActivity(intent);
				}
				break;
			case ExpectantAdapter.ACTION_CLOSE:
				adapter.closeInvite();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_expectant_back) {
			finish();
		} else if (headerView != null && v == headerView.getView()) {
			Intent intent = new Intent(this, MyExpectantActivity.class);
			intent.putExtra("intent_key_expectant_id", homePage.myLabour.myLabourItem.checklistId);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
