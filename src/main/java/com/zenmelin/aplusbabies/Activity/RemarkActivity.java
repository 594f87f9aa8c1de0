/*
 * Edits the memo and brand of one labour-checklist item passed in the intent. The item's name and
 * memo are shown, and its brands are fetched. renderBrands draws them as tags that wrap into rows,
 * with a "+" tag after the shown ones. Saving posts the memo and the selected tag's brand name to
 * the item's memos endpoint. A brand returned through onActivityResult is inserted, made the
 * selection and drawn again.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.BrandListVo;
import com.zenmelin.aplusbabies.Vo.BrandListVo.Brand;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.api.LabourChecklistApi;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.SimpleResultParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the serialized checklist item; without it the screen finishes.
     */
    public static final String EXTRA_USER_EXPECTANT_POCKETS = "intent_key_user_expectant_pockets";

    private static final int MAX_MEMO_LENGTH = 280;

    private TextView titleView;
    private ImageView backButton;
    private TextView saveButton;
    private LinearLayout brandContainer;

    /**
     * -1 means the row width has not been measured yet; renderBrands computes it once.
     */
    private int containerWidth = -1;

    BrandListVo brandData;
    EditText memoEdit;
    TextView selectedBrandView;
    /**
     * The checklist item being edited. Its brand name decides which tag renderBrands highlights.
     */
    UserExpectantPocketListVo.UserExpectantPocket pocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        // Binds the views. It must run after setContentView and before initData, which writes to
        // titleView and memoEdit.
        registerNetworkReceiver();
        initData();
    }

    private void registerNetworkReceiver() {
        backButton = (ImageView) this.findViewById(R.id.iv_expectant_back);
        backButton.setOnClickListener(this);

        saveButton = (TextView) this.findViewById(R.id.tv_expectant_title_save);
        saveButton.setOnClickListener(this);

        memoEdit = (EditText) findViewById(R.id.et_expectant_remark);

        titleView = (TextView) this.findViewById(R.id.tv_expectant_title);
        brandContainer = (LinearLayout) findViewById(R.id.ll_brand);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        pocket = (UserExpectantPocketListVo.UserExpectantPocket) intent.getSerializableExtra(EXTRA_USER_EXPECTANT_POCKETS);
        // Without an item there is nothing to edit, so the screen shows a toast and closes.
        if (pocket == null) {
            showToast("传入参数错误");
            finish();
        } else {
            titleView.setText(pocket.listItem.name);
            memoEdit.setText(pocket.memos.trim());

            LabourChecklistApi.getInstance(this).fetchBrands(pocket.id, new BrandListCallback(this));

            // The watcher is added after setText, so filling in the saved memo does not fire it.
            memoEdit.addTextChangedListener(new RemarkTextWatcher(this));
        }
    }

    /**
     * Rebuilds the tag rows from brandData, drawing list indices 0 through showBrandsCount, which
     * with a full list means the shown brands plus the "+" tag. A temporary "+" entry is inserted
     * for the loop and removed at the end, so brandList again holds only brands. Tags are packed
     * left to right, and a new row starts when the next tag is wider than the space left.
     */
    final void renderBrands() {
        if (brandData != null) {
            brandContainer.removeAllViews();

            Brand addBrand = new Brand();
            addBrand.name = "+";
            // The "+" goes right after the first showBrandsCount brands, or at the end when the
            // list is not longer than that.
            if (brandData.brandList.size() <= brandData.showBrandsCount) {
                brandData.brandList.add(addBrand);
            } else {
                brandData.brandList.add(brandData.showBrandsCount, addBrand);
            }

            if (containerWidth == -1) {
                // Usable row width is the screen width minus 64 dp.
                containerWidth = CommonUtils.getScreenWidth(this) - CommonUtils.dpToPx(this, 64);
            }

            TextView brandView;
            LinearLayout rowContainer;
            String brandName;
            LinearLayout.LayoutParams params;
            LinearLayout.LayoutParams rowParams;
            float textWidthWithPadding, margin, totalWidth;
            int leftWidth = containerWidth, rowIndex = -1;
            int i = 0;
            // The upper bound is inclusive, so the "+" at index showBrandsCount is drawn, and the
            // list size caps the loop for short lists.
            while ( i <= brandData.showBrandsCount && i < brandData.brandList.size()) {
                brandName = brandData.brandList.get(i).name;
                if (brandName == null) {
                    return;
                }

                brandView = new TextView(this);
                brandView.setTag(brandName);
                brandView.setPadding(CommonUtils.dpToPx(this, 12), 0, CommonUtils.dpToPx(this, 12), 0);
                brandView.setTextSize(12f);

                brandView.setIncludeFontPadding(false);
                brandView.setText(brandName);
                brandView.getPaint().setFakeBoldText(true);
                brandView.setEllipsize(TextUtils.TruncateAt.END);
                brandView.setSingleLine(true);
                brandView.setGravity(Gravity.CENTER);
                brandView.setOnClickListener(new TagClickListener2(this));

                // The tag matching the item's brand gets the selected background and becomes
                // selectedBrandView, whose tag text saveMemo sends.
                if (brandName.equals(pocket.brand)) {
                    brandView.setBackground(getResources().getDrawable(R.drawable.bg_tag));
                    selectedBrandView = brandView;
                } else {
                    brandView.setBackground(getResources().getDrawable(R.drawable.bg_tag_normal));
                }

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Tag width is the measured text plus 24 dp for the 12 dp side paddings, and 10 dp
                // of left margin is added for spacing.
                textWidthWithPadding = brandView.getPaint().measureText(brandName) + CommonUtils.dpToPx(this, 24) ;
                margin = CommonUtils.dpToPx(this, 10);
                totalWidth = textWidthWithPadding + margin;
                params.setMargins((int) margin, 0, 0, 0);

                brandView.setLayoutParams(params);

                // Index 0 always opens the first row. Rows after the first get a 16 dp top gap,
                // and the first tag of any row drops its left margin.
                if (totalWidth > leftWidth || i == 0) {
                    rowContainer = new LinearLayout(this);
                    rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        rowParams.setMargins(0, CommonUtils.dpToPx(this, 16), 0, 0);
                    }

                    rowContainer.setLayoutParams(rowParams);
                    params.setMargins(0, 0, 0, 0);
                    brandView.setLayoutParams(params);

                    ++rowIndex;
                    // The margin stays in the subtraction even though it was zeroed. For example,
                    // with 1000 px rows and tags of 400, 400 and 300 px, the first row leaves 600,
                    // the second tag leaves 200, and the 300 px tag opens a new row leaving 700.
                    leftWidth = (int) (containerWidth - totalWidth);
                    rowContainer.addView(brandView);
                    brandContainer.addView(rowContainer);
                } else {
                    leftWidth -= totalWidth;
                    LinearLayout frontRow = (LinearLayout) brandContainer.getChildAt(rowIndex);
                    frontRow.addView(brandView);
                }

                ++i;
            }

            // Removes the temporary "+" so later inserts and rendering see only real brands.
            brandData.brandList.remove(addBrand);
        }
    }


    /**
     * Moves the first brand whose name equals the item's brand to index 0, so it falls within the
     * shown range. An empty or missing list is left alone.
     */
    final void moveSelectedBrandToFront() {
        if (brandData == null || CommonUtils.isListEmpty(brandData.brandList)) {
            return;
        }

        Brand brand;
        for (int i = 0; i < brandData.brandList.size(); ++i) {
            brand = brandData.brandList.get(i);
            if (brand.name.equals(pocket.brand)) {
                brandData.brandList.remove(brand);
                brandData.brandList.add(0, brand);
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_expectant_back:
                finish();
                break;
            case R.id.tv_expectant_title_save:
                saveMemo();
                break;

        }
    }

    /**
     * 保存备注 和品牌
     */
    private void saveMemo() {

        // For example, an item id of 42 posts to "labourchecklist/item/memos/42/".
        ApiRequest request = new ApiRequestImpl(this, String.format("labourchecklist/item/memos/%d/", pocket.id),
                ApiRequest.HttpMethod.post, new SimpleResultParser());

        String content = memoEdit.getText().toString().trim();
        // An empty memo is sent as a single space instead of an empty string.
        if (content.length() <= 0) {
            content = " ";
        }


        // With no tag selected, the brand is sent as a single space; otherwise it is the brand
        // name stored as the view's tag in renderBrands.
        if (selectedBrandView == null) {
            request.addParam("memosContent", content)
                    .addParam("brand", " ");
        } else {
            request.addParam("memosContent", content)
                    .addParam("brand", (String) selectedBrandView.getTag());
        }

        request(request, true, new RemarkSaveCallback(this), "正在保存");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Brand added = new Brand();
            added.name = data.getStringExtra("key_added_brand");
            // The new brand goes right after the shown ones, and the count increment below brings
            // it into the shown range. For example, with showBrandsCount 3 and five brands, it is
            // inserted at index 3 and the count becomes 4.
            if (brandData.showBrandsCount < brandData.brandList.size()) {
                brandData.brandList.add(brandData.showBrandsCount, added);
            } else {
                brandData.brandList.add(added);
            }
            //调整展示数量
            brandData.showBrandsCount += 1;
            // Setting the item's brand makes renderBrands highlight the new tag as the selection.
            pocket.brand = added.name;
            renderBrands();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs only when AppConstants.enabled is false, and is paired with the end
        // calls in onPause.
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
