/*
 * Shows the posts under one tag in a pull-to-refresh list, titled with the tag name from the
 * intent. onCreate wires the views and listeners, then loads the first page through
 * registerNetworkReceiver, whose response goes to TagsResultCallback. Paging state is page plus
 * hasMore, and resetPaging returns them to page 1 with more data assumed.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.TagListAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.TagListParser;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class TagsActivity extends BaseActivity {
    /**
     * tagId defaults to -1 when the extra is missing and is still sent as the tagId parameter.
     */
    public static final String KEY_TAG_ID = "intent_key_tag_id";
    public static final String KEY_TAG_NAME = "intent_key_tag_name";
    private int tagId;
    private String tagName;
    private ListView tagList;
    private ImageButton backButton;
    private TextView titleView;
    private LinearLayout titleLayout;
    SwipyRefreshLayout refreshLayout;
    TagListAdapter tagAdapter;

    /**
     * Sent as the page parameter on each load; once hasMore is false, loads only show a toast.
     */
    int page = 1;
    boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        Intent intent = getIntent();
        tagId = intent.getIntExtra(KEY_TAG_ID, -1);
        // 标签名称，标题
        tagName = intent.getStringExtra(KEY_TAG_NAME);
        // Without a tag name the method returns before any view is looked up or request made, so
        // the screen shows only its layout.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        initViews();
        setListeners();
        // Loads the first page once the views and listeners are in place.
        registerNetworkReceiver();
    }

    private void setListeners() {
        backButton.setOnClickListener(new TagsBackClickListener(this));
        tagList.setOnItemClickListener(new TagsItemClickListener(this));
        refreshLayout.a(new TagsRefreshListener(this));
    }

    /**
     * Requests one page of 15 posts for the current page and tagId; for example, page 1 and tagId
     * 7 send page=1, postPerPage=15 and tagId=7 to tags/posts/.
     */
    protected void registerNetworkReceiver() {
        if (!hasMore) {
            showNoMoreData();
            return;
        }
        ApiRequestImpl request = new ApiRequestImpl(this, "tags/posts/", new TagListParser());
        request.addParam("page", "" + page).addParam("postPerPage", "" + 15)
                .addParam("tagId", "" + tagId);
        Logger.debug(pageName, String.format("guan getTaglist  page:%d,postPerPage:%d,tagid:%d", page, 15, tagId));
        request(request, false, new TagsResultCallback(this));
    }

    private void showNoMoreData() {
        showToast("没有更多数据");
        if (refreshLayout.a()) {
            refreshLayout.a(false);
        }
    }


    /**
     * A reload from the start needs this first, because registerNetworkReceiver reads both fields.
     */
    protected void resetPaging() {
        hasMore = true;
        page = 1;
    }

    private void initViews() {
        tagList = (ListView) findViewById(R.id.lv_tags_list);
        backButton = (ImageButton) findViewById(R.id.ib_tags_back);
        titleView = (TextView) findViewById(R.id.tv_tags_name);
        titleLayout = (LinearLayout) findViewById(R.id.ll_tags_title_parent);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_tags_result_parent);
        refreshLayout.b(new int[]{R.color.color_primary});
        tagAdapter = new TagListAdapter(this);
        tagList.setAdapter(tagAdapter);

        // The title bar's color is set in code from the primary color resource, not from the
        // layout.
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_primary));
        titleView.setText(tagName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs only when AppConstants.enabled is false, and onPause ends the page
        // under the same check.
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
