/*
 * Shows a checklist's items grouped by category for bookkeeping, with a save button that opens
 * ExpectantGeneratorActivity to finish the checklist. The checklist id comes from the launching
 * intent. Every onResume requests the checklist again through loadChecklist, and refreshSelection
 * turns checklistVo into two parallel lists, categories and selectedPockets, that feed
 * ExpectantBillAdapter2. The adapter is created once and afterwards only given new lists, while
 * openCategory hands one category's items to AddItemActivity.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Widget.stickylistheaders.ExpandableStickyListHeadersListView;
import com.zenmelin.aplusbabies.adapter.ExpectantBillAdapter2;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.ExpectantPocketListParser;
import com.zenmelin.aplusbabies.util.ActivityAnim;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待产包记账
 *
 */
public class ExpectantBillActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backView;
	private TextView saveView;

	private ExpandableStickyListHeadersListView billListView;
	/**
	 * Filled outside this file by the checklist request; refreshSelection and openCategory treat
	 * null or an empty checkList as nothing to do.
	 */
	UserExpectantPocketListVo checklistVo;
	private int expectantId; //待产包id
	/**
	 * Parallel to selectedPockets: entry i is the category of pocket i, so a category repeats once
	 * for each selected item in it.
	 */
	private List<String> categories = new ArrayList<>();
	private List<UserExpectantPocketListVo.UserExpectantPocket> selectedPockets = new ArrayList<>();
	ExpectantBillAdapter2 adapter;

	private void logSizes() {
		Logger.e(pageName, categories.size() + "-----" + selectedPockets.size());
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expectant_bill);
		findViews();
		setListeners();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves 0, which the save button rejects.
			expectantId = intent.getIntExtra("key_intnet_expectantid", 0);
		}
		//注册创建待产包广播接收器
		connectivityFilter.addAction("broadcast_user_expectant_created");
		// The inherited filter now also matches the creation action; onBroadcastReceived below
		// ends this screen whatever intent it gets.
		this.registerReceiver(networkReceiver, connectivityFilter);
		StatsReporter.trackEvent(getApplicationContext(), "create_expectant");
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {
		// The intent's contents are ignored; any call simply closes this screen.
		finish();
	}

	private void findViews() {
		backView = (ImageView) findViewById(R.id.iv_expectant_bill_back);
		saveView = (TextView) findViewById(R.id.tv_expectant_bill_save);
		billListView = (ExpandableStickyListHeadersListView) findViewById(R.id.eslv_expectant_bill);
	}

	private void setListeners() {
		backView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		BillItemClickListener itemListener = new BillItemClickListener(this);
		billListView.a(itemListener);
		billListView.a(new BillItemLongClickListener(this));
	}

	private void refreshAdapterIfReady() {
		// Skips the update while either list is empty, so an empty result leaves the previous rows
		// on screen.
		if (categories.size() > 0 && selectedPockets.size() > 0) {
			showAdapter();
		}
	}

	private void showAdapter() {
		if (adapter == null) {
			// The first call creates and attaches the adapter; later calls pass the refilled lists
			// to updateData instead of replacing it.
			adapter = new ExpectantBillAdapter2(this, categories, selectedPockets);
			billListView.setAdapter(adapter);
		} else {
			adapter.updateData(categories, selectedPockets);
		}
	}

	/**
	 * Called from onResume, so the checklist is fetched again each time the screen comes back, for
	 * example after AddItemActivity closes.
	 */
	private void loadChecklist() {
		ExpectantPocketListParser parser = new ExpectantPocketListParser();
		ApiRequest request2 = new ApiRequestImpl(this, "labourchecklist/checklist/", parser);
		requestWithDefaultMessage(request2, new ExpectantBillListCallback(this));
	}

	public void openCategory(String category) {
		if (TextUtils.isEmpty(category) || checklistVo == null || checklistVo.checkList.size() == 0) {
			return;
		}
		List<UserExpectantPocketListVo.UserExpectantPocket> pockets = new ArrayList<>();
		// Collects every item of the category, selected or not, so the intent carries the full
		// set.
		for (UserExpectantPocketListVo.UserExpectantPocket pocket : checklistVo.checkList) {
			if (category.equals(pocket.listItem.category)) {
				pockets.add(pocket);
			}
		}
		Intent intent = new Intent(this, AddItemActivity.class);
		intent.putExtra("intent_key_category", category);
		// The cast holds because pockets is an ArrayList, which is Serializable.
		intent.putExtra("intent_key_expectant_item_list", (Serializable) pockets);
		startActivity(intent);
	}

	/**
	 * 根据选中状态更新数据
	 */
	final void refreshSelection() {
		if (checklistVo == null || checklistVo.checkList.size() == 0) {
			return;
		}
		// Rule: a category with any selected item shows all its selected items, and a category
		// with none shows only its first unselected item as a placeholder. Example: checkList [A1
		// off, A2 on, B1 off, B2 off] adds A1, then A2 replaces it, B1 is added and B2 is skipped,
		// giving pockets [A2, B1] and categories [A, B].
		categories.clear();
		selectedPockets.clear();
		for (UserExpectantPocketListVo.UserExpectantPocket pocket : checklistVo.checkList) {
			if (pocket.selected) {
				// Runs before the add so that the category's placeholder and its category entry
				// leave together, keeping both lists aligned.
				removeOtherPocket(pocket);
				categories.add(pocket.listItem.category);
				selectedPockets.add(pocket);
			} else {
				addPocketIfAbsent(pocket);
			}
		}
		refreshAdapterIfReady();
	}

	private void addPocketIfAbsent(UserExpectantPocketListVo.UserExpectantPocket pocket) {
		boolean exists = false;
		for (UserExpectantPocketListVo.UserExpectantPocket pocket1 : selectedPockets) {
			// Any pocket of the same category, selected or not, blocks the add, so each category
			// gets at most one placeholder.
			if (pocket.listItem.category.equals(pocket1.listItem.category)) {
				exists = true;
				break;
			}
		}
		if (!exists) {
			selectedPockets.add(pocket);
			categories.add(pocket.listItem.category);
		}
	}

	private void removeOtherPocket(UserExpectantPocketListVo.UserExpectantPocket pocket) {
		UserExpectantPocketListVo.UserExpectantPocket toRemove = null;
		for (UserExpectantPocketListVo.UserExpectantPocket pocket1 : selectedPockets) {
			// Only an unselected pocket can be the placeholder; selected pockets of the same
			// category stay. Because there is at most one placeholder per category, stopping at
			// the first match removes it.
			if (pocket.listItem.category.equals(pocket1.listItem.category) && !pocket1.selected) {
				toRemove = pocket1;
				break;
			}
		}
		if (toRemove != null) {
			selectedPockets.remove(toRemove);
			removeCategory(toRemove.listItem.category);
		}
	}

	private void removeCategory(String category) {
		int index = -1;
		for (int i=0; i<categories.size(); i++) {
			// Removes only the first match, which is the placeholder's entry, since a placeholder
			// exists only while its category appears once.
			if (categories.get(i).equals(category)) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			categories.remove(index);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_expectant_bill_back:
                this.finish();
				break;
			case R.id.tv_expectant_bill_save:
				// Refuses to go on without a checklist id from the launching intent.
				if (expectantId == 0) {
					showToast("待产包ID错误");
					break;
				}
				Intent intent = new Intent(this, ExpectantGeneratorActivity.class);
				// With this mode ExpectantGeneratorActivity loads default values and sends
				// finishCreate=1 when saving.
				intent.putExtra(ExpectantGeneratorActivity.KEY_ACCESS_TYPE, 1); //完成记录，生成待产包
				intent.putExtra("key_intnet_expectantid", expectantId);
				startActivity(intent);
				ActivityAnim.enterSlideUp(this);
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadChecklist();
		// Page tracking with both analytics agents runs only while AppConstants.enabled is false;
		// onPause ends the page under the same condition.
		if(!AppConstants.enabled){
			MobclickAgent.onPageStart(pageName);
			TCAgent.onPageStart(getApplicationContext(), pageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!AppConstants.enabled){
			MobclickAgent.onPageEnd(pageName);
			TCAgent.onPageEnd(getApplicationContext(), pageName);
		}
	}
}
