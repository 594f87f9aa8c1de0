/*
 * Checks a typed brand name, compares it with the brand list passed in, then posts it with the
 * item's current memo to labourchecklist/item/memos/<id>/. Both inputs arrive as serializable
 * intent extras. The brand list only feeds the duplicate check and may be absent, while the
 * checklist item is required. The Done title action runs saveBrand, back closes without saving,
 * and typed text passes through InputCharFilterWatcher. Analytics page timing starts in onResume
 * and ends in onPause, both only while AppConstants.enabled is false.
 */
package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BrandListVo;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Adds a brand of the user's own to a checklist item: the name is saved as the item's brand,
 * keeping its memo, and handed back to the remark screen.
 */
public class AddBrandActivity extends BaseActivity implements View.OnClickListener {

	private EditText brandInput;
	/**
	 * May be null, in which case saveBrand skips the duplicate check.
	 */
	private BrandListVo brandData;
	private UserExpectantPocketListVo.UserExpectantPocket pocket;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_brand);
		brandData = (BrandListVo) getIntent().getSerializableExtra("intent_key_brand_list");
		pocket = (UserExpectantPocketListVo.UserExpectantPocket) getIntent().getSerializableExtra("intent_key_user_expectant_pockets");

		((TextView) findViewById(R.id.tv_title)).setText("添加品牌");
		TextView doneView = (TextView) findViewById(R.id.tv_title_right);
		doneView.setText("完成");
		doneView.setOnClickListener(this);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		brandInput = (EditText) findViewById(R.id.et_add_brand_input);
		// The watcher is given this activity, so it can reach members such as isChinese.
		brandInput.addTextChangedListener(new InputCharFilterWatcher(this));
	}

	/**
	 * True for a character of the CJK ideograph blocks or of CJK punctuation.
	 */
	final boolean isChinese(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION;
	}

	private void saveBrand() {
		String brand = brandInput.getText().toString().trim();
		// The length is checked after trim, so an input of only spaces, such as "   ", counts as
		// empty.
		if (brand.length() == 0) {
			showToast("请输入品牌名称");
			return;
		}
		if (brandData != null) {
			// The match is exact and case-sensitive, so "Abc" is accepted when only "abc" is
			// listed.
			for (BrandListVo.Brand existing : brandData.brandList) {
				if (brand.equals(existing.name)) {
					showToast("该品牌已存在");
					return;
				}
			}
		}
		// The item's id builds the request path and its memo goes along, so nothing can be saved
		// without it.
		if (pocket == null) {
			showToast("传入参数错误");
			return;
		}
		// The memo endpoint stores memo and brand together, so the current memo goes along.
		String memos = pocket.memos == null || pocket.memos.trim().length() == 0 ? " " : pocket.memos;
		// For an item with id 7 the path is "labourchecklist/item/memos/7/".
		ApiRequest request = new ApiRequestImpl(this, String.format("labourchecklist/item/memos/%d/", pocket.id),
				ApiRequest.HttpMethod.post, null);
		request.addParam("memosContent", memos).addParam("brand", brand);
		// The callback receives the trimmed name, and "正在保存" is shown while the request runs.
		request(request, true, new AddBrandCallback(this, "添加品牌", brand), "正在保存");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			case R.id.tv_title_right:
				saveBrand();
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
