/*
 * Shows a paged list of vote topic posts under a zoomable header image, with the title bar's color
 * and the header picture taken from the launching intent. onCreate finds the views, applies the
 * intent extras, requests the first page and then registers for a count-change broadcast. Each
 * later request asks for the next page number. refreshList builds the adapter the first time it
 * sees non-empty data and after that only notifies it. A broadcast adjusts likeCount on the result
 * at selectedPosition in place and redraws the list.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.zenmelin.aplusbabies.Widget.pulltozoom.PullToZoomListViewEx;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.MainListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({"InflateParams", "InlinedApi"})
public class TopicVoteActivity extends BaseActivity {

    PullToZoomListViewEx zoomListView;
    SwipyRefreshLayout refreshLayout;

    private ImageView headerImage3;
    private ImageView backButton;
    private com.zenmelin.aplusbabies.adapter.MainListAdapter adapter;
    MainListItemVo listData;
    View titleBackground;

    boolean isLoading;
    // Stays -1 until an item is chosen; while it is negative, onBroadcastReceived changes no
    // result's count.
    int selectedPosition = -1;
    // Number of the last page requested; it starts at 0 and loadTopicVotes increments it before
    // building the request, so the first request asks for page 1.
    int page;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_vote);

        // initViews must run before initExtras, because initExtras ends in loadTopicVotes, which
        // uses refreshLayout and headerImage3.
        initViews();
        initExtras();
        // Header layout params are the full screen width wide, with the height taken from
        // CommonUtils.scaleValue on that width and the numbers 720 and 304.
        AbsListView.LayoutParams para = new AbsListView.LayoutParams(
                CommonUtils.getScreenWidth(this),CommonUtils.scaleValue(
                CommonUtils.getScreenWidth(this),720,304));
        zoomListView.a(para);
		/* 设置去掉ListView默认的divider */
        ((ListView)zoomListView.c()).setDivider(null);
		/* 设置去掉ListView默认的selector */
        ((ListView)zoomListView.c()).setSelector(R.color.transparent);
        zoomListView.a(new HeaderAlphaListener(this));
        // The extra action is added to connectivityFilter before registerReceiver, so vote count
        // broadcasts reach onBroadcastReceived.
        registerNetworkReceiver();
        connectivityFilter.addAction("broadcast_topic_vote_count_changed");
        registerReceiver(networkReceiver, connectivityFilter);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        // Type 1 toggles a like: count 0 adds one and count 1 takes one away, so likeCount 5 with
        // count 1 becomes 4. Type 2 always adds one, and any other type or count leaves the value
        // as it is.
        int type = intent.getIntExtra("key_type_count_change", 0);
        int count = intent.getIntExtra("type_count", 0);
        MainListItemVo.MainListResult result = null;
        if (selectedPosition >= 0) result = adapter.getResult(selectedPosition);
        if (result != null) {
            switch (type) {
                case 1:
                    // 点赞
                    switch (count) {
                        case 0:
                            // like
                            result.likeCount++;
                            break;
                        case 1:
                            // unlike
                            result.likeCount--;
                            break;
                    }
                    break;
                case 2:
                    result.likeCount++;
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // Sizes the fake status bar view and the title background. From KitKat on, the status bar is
    // made translucent and the title background becomes the status bar height plus 55dp. Below
    // that, the fake bar collapses to 0 and the title keeps only the 55dp.
    protected void registerNetworkReceiver() {
        ViewGroup container = (ViewGroup) findViewById(R.id.rl_topic_vote_title_container);
        View fakeStatusBar = container.findViewById(R.id.v_title_topic_vote_fake);
        View titleBg = container.findViewById(R.id.v_title_topic_vote_bg);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fakeStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) this);
            titleBg.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) this)+ CommonUtils.dip2px(this,55.0F);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.setupStatusBar(this);
        }else {
            fakeStatusBar.getLayoutParams().height = 0;
            titleBg.getLayoutParams().height = CommonUtils.dip2px(this,55.0F);
        }
    }

    private void initExtras() {
        Intent extras = getIntent();
        if (extras != null) {
           String headerBgUrl = extras.getStringExtra("pic_hot_title");
            String color = extras.getStringExtra("color_hot_title");
            // The color extra must be hex digits without the leading '#'. Color.parseColor throws
            // IllegalArgumentException when the extra is missing or is not a valid color.
            titleBackground.setBackgroundColor(Color.parseColor("#" + color));


            AplusApplication.getInstance().displayImage(headerBgUrl,headerImage3);
        }
        loadTopicVotes();
    }

    private void initViews() {
        titleBackground = findViewById(R.id.v_title_topic_vote_bg);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_topic_vote);
        refreshLayout.b(new int[]{R.color.color_primary});
        refreshLayout.a(new VoteLoadMoreListener(this));

        zoomListView = (PullToZoomListViewEx) findViewById(R.id.plv_topic_vote);
        headerImage3 = (ImageView)zoomListView.a();
        backButton = (ImageView) findViewById(R.id.iv_topic_vote_back);
        backButton.setOnClickListener(new FinishOnClickListener(this));
    }

    /**
     * 查询广场热门帖子
     */
    public void loadTopicVotes() {
        refreshLayout.a(true);
        MainListParser parser = new MainListParser();
        ApiRequest request = new ApiRequestImpl(this, "discovery/topic/vote/", parser);
        // Ten posts are asked for per page, and the page number is advanced before the request is
        // sent.
        request.addParam("page", String.valueOf(++page)).addParam("postPerPage", "10");
        // The boolean passed to request is true only for the first page.
        request(request, page == 1, new VoteListResultCallback(this));
    }

    /**
     * 刷新页面
     */
    final void refreshList() {
        // Empty means there is no response yet or the response has no results, and a toast
        // replaces any list update.
        boolean isEmpty = listData == null || listData.data.results.size()<=0;
        if (!isEmpty) {
            // The adapter is built once around this listData object. Later calls only notify it,
            // so new results show only if they land in that same object.
            if (adapter == null) {
                adapter = new com.zenmelin.aplusbabies.adapter.MainListAdapter(this, listData);
                zoomListView.a(new VoteListItemClickListener(this));
                zoomListView.a(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            showToast("\u70ed\u95e8\u53e3\u888b\u65e0\u6570\u636e");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking for both analytics SDKs runs only when AppConstants.enabled is false, and
        // it uses pageName for both start and end.
        if (!AppConstants.enabled) {
            //友盟
            MobclickAgent.onPageStart(pageName);
            // TalkingData
            TCAgent.onPageStart(getApplicationContext(),pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            //友盟
            MobclickAgent.onPageEnd(pageName);
            // TalkingData
            TCAgent.onPageEnd(getApplicationContext(),pageName);
        }
    }
}
