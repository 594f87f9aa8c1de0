/*
 * Runs a keyword search screen with three result kinds: items, tags and users, chosen by the
 * intent's type. A shared SearchState decides which view fills the result area: a prepare view,
 * the result list or an empty view. onCreate reads the intent, builds the views in initViews, then
 * attaches listener objects that each receive this activity. For item searches a Timer also runs
 * SearchTimerTask once after 500 ms. search() picks the endpoint, parser and page from the current
 * state, stops with a toast when that kind has no more data, and hands the request to
 * SearchResultCallback; each kind keeps its own page string and has-more flag, so paging one kind
 * leaves the others untouched.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.SearchItemAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.SearchParser;
import com.zenmelin.aplusbabies.parser.SearchResultParser;
import com.zenmelin.aplusbabies.parser.SearchTagsParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extras read in onCreate; a non-empty type that matches none of the TYPE_ constants
     * starts in PREPARE, gets no tracking or timer, and is later searched through the item
     * endpoint.
     */
    public static final String KEY_SEARCH_TYPE = "intent_key_search_type";
    public static final String KEY_SEARCH_KEYWORD = "intent_key_search_keyword";
    public static final String TYPE_TAG = "search_type_tag";
    public static final String TYPE_USER = "search_type_user";
    public static final String TYPE_ITEM = "search_type_item";
    private String searchType;
    private ImageButton exitButton;
    EditText keywordEdit;
    private ImageButton clearButton;
    private RelativeLayout resultLayout;
    SwipyRefreshLayout refreshLayout;
    private ViewGroup.LayoutParams listLayoutParams;
    private ViewGroup.LayoutParams prepareLayoutParams;
    private View prepareView;
    private View emptyView;
    private ViewGroup.LayoutParams emptyLayoutParams;
    private ListView resultList;
    SearchItemAdapter searchAdapter;
    /**
     * Decides both which view updateResultView shows and which endpoint search() calls; PREPARE,
     * COMPLETE and EMPTY all fall to the item search.
     */
    SearchState state = SearchState.PREPARE;
    /**
     * Pages are kept as strings because they go straight into the page parameter; each result kind
     * has one counter and one has-more flag.
     */
    String itemPage = "1";
    String tagPage = "1";
    String userPage = "1";
    boolean hasMoreItems = true;
    boolean hasMoreTags = true;
    boolean hasMoreUsers = true;
    /**
     * Created only for item searches; onDestroy cancels it, which discards the delayed task if it
     * has not run yet.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        searchType = intent.getStringExtra(KEY_SEARCH_TYPE);
        String keyword = intent.getStringExtra(KEY_SEARCH_KEYWORD);
        // A missing or empty type becomes an item search with state left at PREPARE, so the
        // prepare view shows first; tag and user types open straight onto their list states.
        if (TextUtils.isEmpty(searchType)) {
            searchType = TYPE_ITEM;
        } else {
            if (searchType.equals(TYPE_TAG)) {
                state = SearchState.TAGS;
            } else if (searchType.equals(TYPE_USER)) {
                state = SearchState.USERS;
            } else {
                state = SearchState.PREPARE;
            }
        }
        if (TYPE_ITEM.equals(searchType)) {
            StatsReporter.trackEvent(this, "search");
        }
        // The views must exist before registerNetworkReceiver, which attaches listeners to the
        // fields initViews fills.
        initViews();
        registerNetworkReceiver();
        // The keyword is set after the listeners are attached, so SearchTextWatcher receives this
        // text as an ordinary change.
        if (!TextUtils.isEmpty(keyword)) {
            keywordEdit.setText(keyword);
        }
        // Only item searches schedule the one-shot SearchTimerTask, 500 ms after start.
        if (TYPE_ITEM.equals(searchType)) {
            timer = new Timer();
            timer.schedule(new SearchTimerTask(this), 500);
        }
    }

    /**
     * Attaches the click, text, focus, refresh, touch, scroll and item-click listeners, each built
     * with this activity; it relies on initViews having run, or every view field here is still
     * null.
     */
    private void registerNetworkReceiver() {
        exitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        keywordEdit.addTextChangedListener(new SearchTextWatcher(this));
        keywordEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        refreshLayout.a(new SearchRefreshListener(this));
        resultList.setOnTouchListener(new ResultListTouchListener(this));
        resultList.setOnScrollListener(new ResultListScrollListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    /**
     * TAGS, USERS and COMPLETE show the result list; PREPARE and EMPTY each show their own
     * inflated view.
     */
    public enum SearchState {
        PREPARE, COMPLETE, TAGS, USERS, EMPTY
    }

    /**
     * Acts only while the input method is active, and then also clears the edit's focus, which
     * removes its cursor.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            keywordEdit.clearFocus();
        }
    }

    /**
     * Focusability is restored and focus requested before showSoftInput, because the input method
     * opens only for the focused view.
     */
    final void showKeyboard() {
        keywordEdit.setFocusable(true);
        keywordEdit.setFocusableInTouchMode(true);
        keywordEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(keywordEdit, 0);
    }

    /**
     * 点击屏幕取消光标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed; it hides the keyboard and returns
        // false, leaving the event unhandled.
        Logger.debug(pageName, "guan activity onTouchEvent");
        hideKeyboard();
        return false;
    }

    final void search() {
        // Without a network it shows a toast, calls the refresh layout's a(false) and sends
        // nothing.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
            refreshLayout.a(false);
        } else {
            // Tag and user types force their state on every call; item searches keep the current
            // state, which falls to the default branch.
            if (searchType.equals(TYPE_TAG)) {
                state = SearchState.TAGS;
            } else if (searchType.equals(TYPE_USER)) {
                state = SearchState.USERS;
            }
            ApiRequestImpl request;
            String page;
            // Each branch pairs an endpoint with its parser and page; for example, state TAGS with
            // tagPage "2" sends keyWord, page=2 and perPage=15 to searchitems/tags.
            switch (state) {
                case TAGS:
                    if (!hasMoreTags) {
                        showNoMoreData();
                        return;
                    }
                    request = new ApiRequestImpl(this, "searchitems/tags", ApiRequest.HttpMethod.get, new SearchTagsParser());
                    page = tagPage;
                    break;
                case USERS:
                    if (!hasMoreUsers) {
                        showNoMoreData();
                        return;
                    }
                    request = new ApiRequestImpl(this, "searchitems/users", ApiRequest.HttpMethod.get, new SearchParser());
                    page = userPage;
                    break;
                default:
                    if (!hasMoreItems) {
                        showNoMoreData();
                        return;
                    }
                    request = new ApiRequestImpl(this, "searchitems/items", ApiRequest.HttpMethod.get, new SearchResultParser());
                    page = itemPage;
                    break;
            }
            // The keyword is read from the edit at request time, so every page request uses the
            // current text; perPage is fixed at 15.
            request.addParam("keyWord", keywordEdit.getText().toString())
                    .addParam("page", page)
                    .addParam("perPage", "15");
            Logger.debug("SearchActivity", String.format("guan search%s keyword:%s,page:%s,perPage:%d",
                    state.name(), keywordEdit.getText(), page, 15));
            request(request, false, new SearchResultCallback(this), "");
        }
    }

    final void showNoMoreData() {
        showToast("没有更多数据");
        if (refreshLayout.a()) {
            refreshLayout.a(false);
        }
    }

    /**
     * Creates the result list and inflates the prepare and empty views once; updateResultView
     * later moves these same objects in and out of resultLayout.
     */
    private void initViews() {
        exitButton = (ImageButton) findViewById(R.id.ib_search_exit);
        keywordEdit = (EditText) findViewById(R.id.et_search_keyword_edit);
        clearButton = (ImageButton) findViewById(R.id.ib_search_keyword_clear);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_search_result);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_search_result);
        refreshLayout.b(new int[]{R.color.color_primary});
        prepareLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so its layout params are set by hand for the RelativeLayout it
        // will join.
        prepareView = LayoutInflater.from(this).inflate(R.layout.layout_search_prepare, null);
        prepareView.setLayoutParams(prepareLayoutParams);

        listLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultList = new ListView(this);
        resultList.setLayoutParams(listLayoutParams);
        // setDivider(null) resets the divider height to zero, so the 1 dp height must be set after
        // it; rows are then separated by a 1 dp gap with nothing drawn.
        resultList.setDivider(null);
        resultList.setDividerHeight(CommonUtils.dpToPx(getApplicationContext(), 1.0F));
        searchAdapter = new SearchItemAdapter(this);
        resultList.setAdapter(searchAdapter);

        emptyLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_search_empty, null);
        emptyView.setLayoutParams(emptyLayoutParams);

        // Shows the view for the state chosen in onCreate.
        updateResultView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_search_exit) {
            Logger.debug(pageName, "guan onclick  back");
            finish();
        } else if (v.getId() == R.id.ib_search_keyword_clear) {
            // Clearing the text goes through the text watcher like any other edit.
            keywordEdit.setText("");
        }
    }

    /**
     * Each case removes all children first because a view can have only one parent; re-adding
     * resultList, prepareView or emptyView while still attached would throw IllegalStateException.
     */
    final void updateResultView() {
        switch (state) {
            case TAGS:
            case USERS:
            case COMPLETE:
                resultLayout.removeAllViews();
                resultLayout.addView(resultList);
                // Clears any disallow-intercept flag on the refresh layout and its parents, so
                // their touch interception works again while the list is shown.
                refreshLayout.requestDisallowInterceptTouchEvent(false);
                break;
            case PREPARE:
                resultLayout.removeAllViews();
                resultLayout.addView(prepareView);
                break;
            case EMPTY:
                resultLayout.removeAllViews();
                resultLayout.addView(emptyView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking runs only when AppConstants.enabled is false; onPause ends the page under
        // the same check, so starts and ends stay paired.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onDestroy() {
        // timer is null for tag and user searches.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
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
