/*
 * Shows a paged list of pockets under a zoomable header image, with a title bar tinted from the
 * launching intent. onCreate wires the views, applies the intent's title color and picture, and
 * loads the first page, then sets the header size and the list's scroll listener. loadPockets
 * requests the next page of 10 for the stored user id and passes the reply to
 * PocketListResultCallback. showPockets builds the grid adapter on the first non-empty result and
 * later only notifies it of changes.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketListVo;
import com.zenmelin.aplusbabies.Widget.pulltozoom.PullToZoomListViewEx;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.PocketGridAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.PocketListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({"InflateParams", "InlinedApi"})
public class HotPocketsNewActivity extends BaseActivity {

    private ImageView backButton;

    // Last page requested; starts at 0 and loadPockets pre-increments it, so the first request
    // asks for page 1.
    int page;
    SwipyRefreshLayout refreshLayout;
    PullToZoomListViewEx listView;
    PocketGridAdapter pocketAdapter;
    // Read by showPockets; nothing in this class assigns it.
    PocketListVo pocketList;

    View titleBackgroundView;
    private ImageView headerImage4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_pocket_new);

        initViews();
        StatsReporter.trackEvent(this, "hot_pocket_page");
        applyIntentExtras();
        // Header sized to the screen width at a 720:304 ratio
        listView.a(new AbsListView.LayoutParams(CommonUtils.getScreenWidth(this), CommonUtils.scaleValue
                (CommonUtils.getScreenWidth(this), 720, 304)));
        ((ListView) listView.c()).setDivider(null);

        ((ListView) listView.c()).setSelector(R.color.transparent);
        listView.a(new ScrollAlphaListener(this));

        setupStatusBar();
    }

    // On API 19 and later the status bar is made translucent and the title area grows to sit under
    // it: the fake view takes the status bar's height and the title background takes that height
    // plus 55dp. Earlier versions keep the status bar opaque, so the fake view collapses to 0 and
    // the background is just 55dp.
    protected void setupStatusBar() {
        ViewGroup headerContainer = (ViewGroup) findViewById(R.id.rl_hot_pockets_title_container);
        View fakeView = (View) headerContainer.findViewById(R.id.v_title_hot_pocket_fake);
        View titleBg = (View) headerContainer.findViewById(R.id.v_title_hot_pocket_bg);
        if (Build.VERSION.SDK_INT >= 19) {
            fakeView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
            titleBg.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this) + CommonUtils.dpToPx(this, 55.0F);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.applyTranslucentStatusBar(this);
        } else {
            fakeView.getLayoutParams().height = 0;
            titleBg.getLayoutParams().height = CommonUtils.dpToPx(this, 55.0F);
        }
    }

    private void applyIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String pic = intent.getStringExtra("pic_hot_title");
            String color = intent.getStringExtra("color_hot_title");
            // Expects the extra as hex digits without the leading '#'; a missing or malformed
            // value makes Color.parseColor throw IllegalArgumentException.
            titleBackgroundView.setBackgroundColor(Color.parseColor("#" + color));
            AplusApplication.getInstance().displayImage(pic, headerImage4);
        }
        // The first page loads whether or not an intent was present.
        loadPockets();
    }

    private void initViews() {
        titleBackgroundView = findViewById(R.id.v_title_hot_pocket_bg);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        refreshLayout.b(new int[]{R.color.color_primary});
        refreshLayout.a(new LoadMoreRefreshListener(this));
        listView = (PullToZoomListViewEx) findViewById(R.id.listview);
        headerImage4 = (ImageView) listView.a();

        backButton = (ImageView) findViewById(R.id.iv_hot_pocket_back);
        backButton.setOnClickListener(new FinishClickListener2(this));
    }

    public void loadPockets() {
        refreshLayout.a(true);
        PocketListParser parser = new PocketListParser();
        int userId = SpUtil.getInstance().getUserId(this);
        ApiRequest request = new ApiRequestImpl(this, "column_pockets/" + userId + "/", parser);
        // Pre-increment means each call advances page before sending, so successive calls request
        // pages 1, 2, 3 with 10 items each.
        request.addParam("page", (++page) + "").addParam("postPerPage", "10");
        request(request, false, new PocketListResultCallback(this));
    }

    final void showPockets() {
        // A null list and an empty package list both fall through to the no-data toast.
        if (pocketList != null && pocketList.packageList.size() > 0) {
            // The adapter is built once with the current package list; later calls pass it no new
            // list and only call notifyDataSetChanged.
            if (pocketAdapter == null) {
                pocketAdapter = new PocketGridAdapter(HotPocketsNewActivity.this, pocketList.packageList);
                pocketAdapter.setClickListener(new PocketClickListener(this));
                listView.a(pocketAdapter);
            } else {
                pocketAdapter.notifyDataSetChanged();
            }
        } else {
            showToast("热门口袋无数据");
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
