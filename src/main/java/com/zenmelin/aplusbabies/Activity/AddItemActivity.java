package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.Dialogs.AddItemDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.adapter.PocketAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one checklist category: ticking an item chooses it, a tap opens its detail, the
 * title's add button adds an own item and a long press deletes one.
 */
public class AddItemActivity extends BaseActivity implements View.OnClickListener {

	PocketAdapter adapter;
	String category;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_item);
		category = getIntent().getStringExtra("intent_key_category");
		List<UserExpectantPocketListVo.UserExpectantPocket> pockets =
				(List<UserExpectantPocketListVo.UserExpectantPocket>) getIntent().getSerializableExtra("intent_key_expectant_item_list");

		((TextView) findViewById(R.id.tv_title)).setText(category);
		TextView addView = (TextView) findViewById(R.id.tv_title_right);
		addView.setText("添加");
		addView.setOnClickListener(this);
		findViewById(R.id.iv_title_back).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.lv_add_item);
		adapter = new PocketAdapter(this);
		// addPocket needs a list to add to, so a missing extra becomes an empty list.
		adapter.setPockets(pockets == null ? new ArrayList<UserExpectantPocketListVo.UserExpectantPocket>() : pockets);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddItemClickListener(this));
		listView.setOnItemLongClickListener(new PocketItemLongClickListener(this));
	}

	/**
	 * A name is required and the quantity must be a whole number above 0; the first fault is
	 * toasted.
	 */
	final boolean validateItem(String name, String quantity) {
		if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
			showToast("请输入物品名称");
			return false;
		}
		if (TextUtils.isEmpty(quantity) || !TextUtils.isDigitsOnly(quantity) || quantity.length() > 4
				|| Integer.parseInt(quantity) <= 0) {
			showToast("请输入正确的数量");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			case R.id.tv_title_right:
				new AddItemDialog(this, R.layout.layout_add_item_dialog, new AddItemDialogListener(this)).show();
				break;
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
