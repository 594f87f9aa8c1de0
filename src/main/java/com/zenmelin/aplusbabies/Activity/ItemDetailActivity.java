/*
 * Fills a header above a memo list from the pocket passed in the intent and, for non-zero types,
 * pages shared memos from the server. onCreate finds the views, wires the back button, refresh
 * listener and remark area, then binds the pocket; bindPocketData chooses between showing the
 * local brand and remark or sending a memo request. Tapping the remark area opens RemarkActivity
 * with the pocket, and a pocket returned from it replaces the current one and refreshes the brand
 * and remark text. loadRemarks sends the page number and page size 15 while hasMore holds; page
 * and hasMore are public and not advanced in this class.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.ExpectantMemosAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.ExpectantMemosParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * Detail of one checklist pocket passed in under INTENT_KEY_ITEM_DETAIL. Type 0 shows the user's
 * own brand and remark; other types show description, star rating and paged shared memos, and the
 * user's own remark once the memos arrive.
 */
public class ItemDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String EMPTY_STATE_TEXT = "暂时还没有人分享心得";
    static final String SHARE_COUNT_FORMAT = "%d人分享了心得";
    public static final String INTENT_KEY_ITEM_DETAIL = "intent_key_item_detail";
    public static final String INTENT_KEY_USER_LABOUR = "intent_key_user_labour";

    /**
     * Number of memos asked for per page in loadRemarks.
     */
    private static final int PAGE_SIZE = 15;
    SwipyRefreshLayout refreshLayout;
    private TextView nameText;
    private TextView quantityText;
    private TextView descriptionText;
    private RoundImageViewByXfermode avatarView;
    private TextView remarkText;
    TextView remarkCountText;
    private RelativeLayout remarkContainer;
    private LinearLayout levelContainer;
    private ListView remarkList;
    ExpectantMemosAdapter remarkAdapter;

    /**
     * Next memo page to request, starting at 1; resetPaging sets it back together with hasMore.
     */
    public int page = 1;
    public boolean hasMore = true;
    UserExpectantPocketListVo.UserExpectantPocket pocket;
    private TextView brandText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        initViews();
        bindListeners();
        bindPocketData();

    }

    private void bindPocketData() {
        // Attached before the pocket is read, so the list has an adapter even when the activity
        // finishes on a missing extra.
        if (remarkAdapter == null) {
            remarkAdapter = new ExpectantMemosAdapter(this);
        }

        remarkList.setAdapter(remarkAdapter);
        pocket = (UserExpectantPocketListVo.UserExpectantPocket) getIntent().getSerializableExtra
                (INTENT_KEY_ITEM_DETAIL);

        // Without a pocket nothing can be shown, so the activity reports the error and finishes;
        // the else branch keeps the rest from running on null.
        if (pocket == null) {
            showToast("传入参数错误");
            finish();
        } else {
            nameText.setText(pocket.listItem.name);
            quantityText.setText(pocket.quantity);

            if (pocket.listItem.type == 0) {
                descriptionText.setVisibility(View.GONE);
                levelContainer.setVisibility(View.GONE);
            } else {

                descriptionText.setVisibility(View.VISIBLE);
                levelContainer.setVisibility(View.VISIBLE);

                descriptionText.setText(pocket.listItem.description);
                // The index is out of 10; each star stands for 2 points, half stars included
                double recommendationIndex = pocket.listItem.recommendationIndex / 2.0;

                // Example: an index of 7 gives 3.5, so the first three star images get full stars
                // (3.5, 2.5, 1.5), the fourth a half star (0.5) and any later ones grey (-0.5 and
                // below). Children that are not ImageView are skipped without using up a point.
                for (int i = 0; i < levelContainer.getChildCount(); i++) {
                    View child = levelContainer.getChildAt(i);
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        if (recommendationIndex <= 0) {
                            imageView.setImageResource(R.drawable.icon_stargrey_detail);
                        } else if (recommendationIndex <= 0.5) {
                            imageView.setImageResource(R.drawable.icon_starhalf_detail);
                        } else {
                            imageView.setImageResource(R.drawable.icon_star_detail);
                        }

                        recommendationIndex -= 1;
                    }


                }

            }

            SpUtil spUtil = SpUtil.getInstance();
            // The avatar comes from the stored user info's avatarUrl, not from the pocket.
            AplusApplication.getInstance().displayImage(spUtil.getUserInfo(this, "avatarUrl"), avatarView);

            // Type 0 shows brand and remark straight from the pocket with no request; other types
            // start at a zero share count and fetch page 1 of memos.
            if (pocket.listItem.type == 0) {
                remarkCountText.setText(EMPTY_STATE_TEXT);
                updateBrandView();
                updateRemarkText();
            } else {
                remarkCountText.setText(String.format(SHARE_COUNT_FORMAT, 0));
                resetPaging();
                loadRemarks();
            }

        }
    }

    /**
     * Picks the first matching state: non-blank memos shown in dark text with at least three
     * lines; otherwise a non-blank brand gives a one-line dark brand label; otherwise a grey
     * prompt to add a remark. The trim checks make whitespace-only memos or brand count as absent.
     */
    final void updateRemarkText() {
        if (pocket != null && !TextUtils.isEmpty(pocket.memos) && pocket.memos.trim().length() > 0) {
            remarkText.setTextColor(Color.parseColor("#404040"));
            remarkText.setMinLines(3);
            remarkText.setText(pocket.memos);
        } else if (pocket != null && !TextUtils.isEmpty(pocket.brand) && pocket.brand.trim().length() > 0){
            remarkText.setTextColor(Color.parseColor("#404040"));
            remarkText.setMinLines(1);
            remarkText.setText("我为此物品添加的品牌:");
        } else {
            remarkText.setTextColor(Color.parseColor("#b2b2b2"));
            remarkText.setText("暂无备注信息，点击此处添加");
        }
    }

    final void updateBrandView() {
        // Shown only for a non-blank brand; a whitespace-only brand hides the view.
        if (pocket != null && !TextUtils.isEmpty(pocket.brand) && pocket.brand.trim().length() != 0) {
            brandText.setVisibility(View.VISIBLE);
            brandText.setText(pocket.brand);
        } else {
            brandText.setVisibility(View.GONE);
        }
    }

    private void resetPaging() {
        page = 1;
        hasMore = true;
    }

    final void loadRemarks() {
        // Once hasMore is false no request is sent; a toast reports it, the refresh layout is
        // updated and the method returns.
        if (!hasMore) {
            showToast("没有更多数据");
            if (refreshLayout.a()) {
                refreshLayout.a(false);
            }

            return;
        }

        ApiRequest request = new ApiRequestImpl(getApplicationContext(), "labourchecklist/item/memos/", new
                ExpectantMemosParser());

        // pocket.id is read without a null check; bindPocketData only calls this with a non-null
        // pocket.
        request.addParam("labourChecklistItemId", pocket.id + "").addParam("page", page + "").addParam("postPerPage",
                PAGE_SIZE + "");
        // The second argument is true only for the first page, as right after resetPaging.
        request(request, page == 1, new ExpectantMemosResultCallback(this));
    }

    private void bindListeners() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        refreshLayout.a(new RefreshListener(this));
        remarkContainer.setOnClickListener(this);
    }

    private void initViews() {
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_item_remark_parent);
        refreshLayout.b(new int[]{R.color.color_primary});
        remarkList = (ListView) findViewById(R.id.lv_item_remark);
        View header = getLayoutInflater().inflate(R.layout.layout_item_detail_header, null, false);
        // The header is added before bindPocketData calls setAdapter, the order older ListView
        // versions require for addHeaderView.
        remarkList.addHeaderView(header);
        nameText = (TextView) header.findViewById(R.id.tv_item_detail_header_name);
        quantityText = (TextView) header.findViewById(R.id.tv_item_detail_header_quantity);
        descriptionText = (TextView) header.findViewById(R.id.tv_item_detail_header_description);
        levelContainer = (LinearLayout) header.findViewById(R.id.ll_item_detail_header_level);
        avatarView = (RoundImageViewByXfermode) header.findViewById(R.id.iv_item_detail_header_user_avatar);
        remarkText = (TextView) header.findViewById(R.id.tv_item_detail_header_remark);
        remarkContainer = (RelativeLayout) header.findViewById(R.id.rl_item_detail_header_remark_parent);
        brandText = (TextView) header.findViewById(R.id.tv_item_detail_header_brand);
        remarkCountText = (TextView) header.findViewById(R.id.tv_item_detail_header_remark_quantity);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.rl_item_detail_header_remark_parent:
                // The pocket goes out under the same key onActivityResult reads, so a pocket
                // returned under that key replaces the current one.
                Intent intent = new Intent(getApplicationContext(), RemarkActivity.class);
                intent.putExtra("intent_key_user_expectant_pockets", pocket);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request and result code is accepted; only a non-null intent carrying a
        // UserExpectantPocket under the remark key changes anything. The memo list is not
        // reloaded, only the brand and remark text.
        if (data != null) {
            Serializable serializableExtra = data.getSerializableExtra("intent_key_user_expectant_pockets");
            if (serializableExtra != null && serializableExtra instanceof UserExpectantPocketListVo.UserExpectantPocket) {
                pocket = (UserExpectantPocketListVo.UserExpectantPocket) serializableExtra;
                updateBrandView();
                updateRemarkText();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end run only while AppConstants.enabled is false, paired
        // between onResume and onPause.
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
