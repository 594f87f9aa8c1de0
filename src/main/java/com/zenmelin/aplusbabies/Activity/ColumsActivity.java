package com.zenmelin.aplusbabies.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ColumListVo;
import com.zenmelin.aplusbabies.Vo.DisBannerListVo;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.TagsContentAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.ColumListParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Posts of one discovery column, 10 per page; pulling up at the bottom loads the next page. The
 * column comes whole as the "columVo" extra, and its tags sit in a header row, each opening
 * TagsActivity.
 */
public class ColumsActivity extends BaseActivity {
    public static final String EXTRA_COLUMN = "columVo";

    ListView listView;
    SwipyRefreshLayout refreshLayout;
    TagsContentAdapter adapter;
    /**
     * Every page loaded so far; null until the first page arrives.
     */
    ColumListVo columList;
    /**
     * Number of pages shown so far.
     */
    int page = 0;
    private DisBannerListVo.ColumnVo column;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colums);
        column = (DisBannerListVo.ColumnVo) getIntent().getSerializableExtra(EXTRA_COLUMN);

        findViewById(R.id.iv_colums_back).setOnClickListener(new FinishClickListener(this));
        ((TextView) findViewById(R.id.tv_colums_title)).setText(column.name);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_colums);
        refreshLayout.b(new int[]{R.color.color_primary});
        refreshLayout.a(new ColumnsRefreshListener(this));

        listView = (ListView) findViewById(R.id.lv_colums);
        // Headers must be added before setAdapter on older ListView versions.
        if (!column.tags.isEmpty()) {
            listView.addHeaderView(createTagsHeader());
        }
        adapter = new TagsContentAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ColumnItemClickListener(this));

        loadPosts();
    }

    /**
     * One row of the column's tags, each opening the posts under that tag.
     */
    private View createTagsHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.layout_colums_tags, listView, false);
        LinearLayout tagsLayout = (LinearLayout) header.findViewById(R.id.ll_colums_tags);
        for (DisBannerListVo.TagVo tag : column.tags) {
            TextView tagView = (TextView) inflater.inflate(R.layout.item_colums_tag, tagsLayout, false);
            tagView.setText(tag.name);
            tagView.setOnClickListener(new TagClickListener(this, tag.id, tag.name));
            tagsLayout.addView(tagView);
        }
        return header;
    }

    /**
     * Requests the page after the last one shown.
     */
    void loadPosts() {
        refreshLayout.setRefreshing(true);
        ApiRequest request = new ApiRequestImpl(this, "column_pockets/", new ColumListParser());
        request.addParam("columnId", "" + column.id)
                .addParam("page", "" + (page + 1))
                .addParam("postPerPage", "10");
        request(request, false, new ColumnListCallback(this));
    }

    /**
     * Appends one newly arrived page below the rows already shown.
     */
    void setData(ColumListVo pageVo) {
        adapter.addItems(pageVo.columList);
        page++;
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
