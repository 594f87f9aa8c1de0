/*
 * Lists the posts of one content source in a ListView under a PostSourceHeader, requesting ten per
 * page from postsource/posts/ for the source id taken from the intent. A pull from the top reloads
 * from page 1. A pull from the bottom calls loadPosts again while hasMore is true and the list is
 * not empty. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.RefreshDirection;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.TagsContentAdapter;
import com.zenmelin.aplusbabies.api.PostSourceHeader;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.PostSourceParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class PostSourceActivity extends AlphTitleActivity implements SwipyRefreshLayout.OnRefreshListener {

    public static final String EXTRA_POST_SOURCE_ID = "postSourceId";

    SwipyRefreshLayout refreshLayout;

    PostSourceHeader headerView;
    TagsContentAdapter adapter;
    ListView listView;
    TextView titleView;

    //当前页
    int page = 1;
    /**
     * When false, a bottom pull only shows a toast; a top refresh sets it back to true.
     */
    boolean hasMore  = true;

    /**
     * Stays 0 when the intent lacks the extra, and loadPosts then refuses to request.
     */
    private int sourceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.tv_post_source_title);

        listView = (ListView) findViewById(R.id.lv_post_source);
        headerView = new PostSourceHeader(this);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_post_source);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(new int[]{R.color.color_primary});
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView.getView());
        adapter = new TagsContentAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PostSourceItemClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            sourceId = intent.getIntExtra(EXTRA_POST_SOURCE_ID, 0);
        }

        loadPosts();
    }

    /**
     * Supplies the layout; the findViewById calls in onCreate rely on it already being set.
     */
    @Override
    protected void registerNetworkReceiver() {
        setContentView(R.layout.activity_post_source);
    }

    @Override
    public void onRefresh(RefreshDirection direction) {
        // A top pull restarts from page 1 and re-enables paging. A bottom pull only stops the
        // spinner while the list is empty. When hasMore is false, it stops the spinner with a toast.
        if (direction == RefreshDirection.TOP) {
            // The page is reset before loadPosts because loadPosts reads the page field.
            page = 1;
            loadPosts();
            hasMore = true;
        } else if (direction == RefreshDirection.BOTTOM) {
            if (adapter != null && adapter.getCount() != 0) {
                if (hasMore) {
                    loadPosts();
                } else {
                    showToast("没有更多数据");
                    refreshLayout.setRefreshing(false);
                }
            } else {
                refreshLayout.setRefreshing(false);
            }
        }
    }


    public void loadPosts() {
        // A source id of 0 means no valid id was given, so only a toast is shown and the spinner
        // is not started.
        if (sourceId == 0) {
            showToast("内容源ID非法！");
            return;
        }

        refreshLayout.setRefreshing(true);
        PostSourceParser parser = new PostSourceParser();
        ApiRequest request = new ApiRequestImpl(this, "postsource/posts/", parser);
        // Asks for ten posts of the current page. This method only reads page and never advances
        // it.
        request.addParam("page", page+"")
                .addParam("postPerPage", "10")
                .addParam("postSourceId", "" + sourceId);
        request(request, false, new PostSourceCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs only when AppConstants.enabled is false; the start here and the end in
        // onPause use the same pageName.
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
