/*
 * Shows one topic as a header (title, introduction, date, a count and a photo) above a paged list
 * of its comments fetched from the topic_detail endpoint. Setup runs inside
 * registerNetworkReceiver, which builds the views, reads the topic id from the launching intent,
 * loads data, then adds four actions to the inherited intent filter so they reach
 * onBroadcastReceived. That handler edits the matching item in the adapter's hot and results lists
 * and the header counter, then sends a view-update action. pageNumber and hasMore carry paging
 * state between loadComments and resetPaging, and a successful new post resets them and reloads
 * from page 1.
 */
package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.adapter.TopicAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.parser.TopicParser2;
import com.zenmelin.aplusbabies.util.ActivityAnim;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Vo.TopicVo;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Iterator;
import java.util.List;

public class NewTopicActivity extends CommonTitleActivity
{
    public static final String KEY_TOPIC_ID = "intent_key_topic_id";
    /**
     * Holds the same key string as KEY_TOPIC_ID, so either constant reads the same extra.
     */
    public static final String KEY_TOPIC_ID_ALIAS = "intent_key_topic_id";
    public static final String KEY_COMMENT_COUNT = "intent_key_comment_count";
    /**
     * The LIKE_UPDATE_DATA, COMMENT_COUNT_UPDATE_DATA and both DELETE actions are received here;
     * the two *_VIEW actions are only sent, after the lists have changed.
     */
    public static final String BROADCAST_LIKE_UPDATE_DATA = "broadcast_new_topic_like_update_data";
    public static final String BROADCAST_COMMENT_COUNT_UPDATE_DATA = "broadcast_new_topic_comment_count_update_data";
    public static final String BROADCAST_LIKE_UPDATE_VIEW = "broadcast_new_topic_like_update_view";
    public static final String BROADCAST_COMMENT_COUNT_UPDATE_VIEW = "broadcast_new_topic_comment_count_update_view";
    public static final String BROADCAST_DELETE_COMMENT = "broadcast_new_topic_delete_comment";
    public static final String BROADCAST_DELETE_PERSONAL_COMMENT = "broadcast_new_topic_delete_personal_comment";

    TopicAdapter adapter;
    SwipyRefreshLayout refreshLayout;
    /**
     * Kept as a string because request parameters are added as strings.
     */
    private static final String POSTS_PER_PAGE = "15";
    private View headerView;
    private TextView likeCountView;
    private TextView dateView;
    private TextView titleView2;
    private TextView subtitleView2;
    ListView commentListView;
    RelativeLayout headerContainer;
    /**
     * -1 means no id was passed; initData closes the screen in that case.
     */
    private int topicId = -1;
    /**
     * Package-private, like hasMore, so other classes in this package can reach the paging state;
     * resetPaging puts both back to their starting values.
     */
    int pageNumber = 1;
    boolean hasMore = true;

    @Override
    protected void initContent()
    {
        setContentView(R.layout.activity_new_topic);
    }

    @Override
    protected void registerNetworkReceiver()
    {
        super.registerNetworkReceiver();

        // initViews must run first: initData sets the adapter on commentListView and bindListeners
        // attaches listeners to views that initViews looks up.
        initViews();
        initData();
        bindListeners();

        // Extends the filter prepared by the superclass before registering, so one receiver
        // handles both its own actions and these topic actions.
        connectivityFilter.addAction(BROADCAST_LIKE_UPDATE_DATA);
        connectivityFilter.addAction(BROADCAST_COMMENT_COUNT_UPDATE_DATA);
        connectivityFilter.addAction(BROADCAST_DELETE_COMMENT);
        connectivityFilter.addAction(BROADCAST_DELETE_PERSONAL_COMMENT);
        registerReceiver(networkReceiver, connectivityFilter);
    }

    final void resetPaging()
    {
        pageNumber = 1;
        hasMore = true;
    }

    @Override
    protected void onBroadcastReceived(Intent intent)
    {
        super.onBroadcastReceived(intent);

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action))
        {
            // This local shadows the field and names the list item the broadcast is about, matched
            // against each item's id.
            int topicId = intent.getIntExtra(KEY_TOPIC_ID, -1);
            if (topicId != -1)
            {
                // Nothing changes until the adapter has rows, since getTopic and the item lists
                // come from loaded data.
                if (adapter.getCount() != 0)
                {
                    TopicVo topic = adapter.getTopic();
                    if (action.equals(BROADCAST_LIKE_UPDATE_DATA))
                    {
                        // Example: an item with isLike 0 and likeCount 4 becomes isLike 1 and
                        // likeCount 5, so toggleLikeInList returns 1 and the header count goes up
                        // by one.
                        int hotResult = toggleLikeInList(topicId, topic.hot);
                        int normalResult = toggleLikeInList(topicId, topic.results);

                        // A 1 from either list is checked before a 0; if both lists return -1 the
                        // method returns without redrawing or broadcasting.
                        if (hotResult == 1 || normalResult == 1)
                        {
                            adapter.getTopic().likeCount++ ;
                        }
                        else if (hotResult == 0 || normalResult == 0)
                        {
                            adapter.getTopic().likeCount-- ;
                        }
                        else
                        {
                            return;
                        }
                        likeCountView.setText(adapter.getTopic().likeCount + "");

                        sendBroadcast(new Intent(BROADCAST_LIKE_UPDATE_VIEW));
                    }
                    else if (action.equals(BROADCAST_COMMENT_COUNT_UPDATE_DATA))
                    {
                        int commentCount = intent.getIntExtra(KEY_COMMENT_COUNT, -1);
                        if (commentCount != -1)
                        {
                            // Uses the same 1 / 0 / -1 results as the like branch, and the header
                            // counter follows them the same way.
                            int hotResult = updateCommentCountInList(topicId, topic.hot, commentCount);
                            int normalResult = updateCommentCountInList(topicId, topic.results, commentCount);

                            if (hotResult == 1 || normalResult == 1)
                            {
                                adapter.getTopic().likeCount++ ;
                            }
                            else if (hotResult == 0 || normalResult == 0)
                            {
                                adapter.getTopic().likeCount-- ;
                            }
                            else
                            {
                                return;
                            }
                            likeCountView.setText(adapter.getTopic().likeCount + "");

                            sendBroadcast(new Intent(BROADCAST_COMMENT_COUNT_UPDATE_VIEW));
                        }
                    }
                    else if (action.equals(BROADCAST_DELETE_COMMENT))
                    {
                        // Lowers the header counter, then drops the item with that id from the
                        // adapter.
                        adapter.getTopic().likeCount-- ;
                        likeCountView.setText(adapter.getTopic().likeCount + "");
                        adapter.removeTopicItem(topicId);
                    }
                    else if (action.equals(BROADCAST_DELETE_PERSONAL_COMMENT))
                    {
                        // Only the header counter changes here; the list items are left as they
                        // are.
                        adapter.getTopic().likeCount-- ;
                        likeCountView.setText(adapter.getTopic().likeCount + "");
                    }
                }
            }
        }
    }

    // Returns the item's new like state (1 or 0), or -1 if the item is not in the list
    private int toggleLikeInList(int topicId, List<TopicItemVo> listData)
    {
        int result = -1;

        if (!CommonUtils.isEmpty(listData))
        {
            for (TopicItemVo itemVo : listData)
            {
                if (itemVo.id == topicId)
                {
                    // Flips between 0 and 1 and moves the item's own likeCount in the same
                    // direction, so the flag and the count stay in step.
                    itemVo.isLike = itemVo.isLike == 0 ? 1 : 0;
                    if (itemVo.isLike == 1)
                    {
                        itemVo.likeCount++ ;
                    }
                    else
                    {
                        itemVo.likeCount-- ;
                    }

                    result = itemVo.isLike;
                    break;
                }
            }
        }
        return result;
    }

    // Returns 1 if the comment count grew, 0 if it shrank, or -1 if it is unchanged or the item is
    // not in the list
    private int updateCommentCountInList(int topicId, List<TopicItemVo> listData, int count)
    {
        int result = -1;

        if (!CommonUtils.isEmpty(listData))
        {
            for (TopicItemVo itemVo : listData)
            {
                if (itemVo.id == topicId)
                {
                    // An equal count gives -1, so nothing is redrawn.
                    result = itemVo.commentCount < count ? 1 : itemVo.commentCount > count ? 0 : -1;
                    // The new count is stored even when it equals the old one; for example stored
                    // 3 and broadcast 5 gives result 1 and stores 5.
                    itemVo.commentCount = count;
                    break;
                }
            }
        }
        return result;
    }

    private void bindListeners()
    {
        findViewById(R.id.tv_new_topic_post).setOnClickListener(this);
        // Both listeners are built with this activity, so their handling can reach its fields and
        // methods.
        commentListView.setOnItemClickListener(new NewTopicItemClickListener(this));
        refreshLayout.setOnRefreshListener(new NewTopicRefreshListener(this));
    }

    private void initData()
    {
        // An existing adapter is reused, so calling this again keeps the data already loaded.
        if (adapter == null)
        {
            adapter = new TopicAdapter(this);
        }
        topicId = getIntent().getIntExtra(KEY_TOPIC_ID, -1);
        // Without a topic id there is nothing to request, so an error toast is shown and the
        // activity finishes.
        if (topicId == -1)
        {
            showToast("传入参数错误");
            finish();
        }
        else
        {
            commentListView.setAdapter(adapter);
            // Posting the runnable to the refresh layout queues it on the UI thread, so it runs
            // after the current setup has finished.
            refreshLayout.post(new NewTopicRetryRunnable(this));
        }
    }

    void loadComments(boolean isRefresh)
    {
        // Once hasMore is false, no request is sent; the spinner is stopped and a toast says there
        // are no more discussions.
        if (!hasMore)
        {
            refreshLayout.setRefreshing(false);
            showToast("没有更多讨论");
        }
        else
        {
            ApiRequestImpl request = new ApiRequestImpl(this, "topic/topic_detail/", new TopicParser2());
            // Requests page pageNumber of the topic, with POSTS_PER_PAGE (15) comments per page.
            request.addParam("topicId", topicId + "").addParam("page", "" + pageNumber).addParam("postPerPage", POSTS_PER_PAGE);
            request(request, false, new NewTopicCallback(this, isRefresh), "正在加载");
        }
    }

    void showTopic(TopicVo topicVo)
    {
        likeCountView.setText(topicVo.likeCount + "");
        titleView2.setText(topicVo.title);
        subtitleView2.setText(topicVo.introduction);
        dateView.setText(CommonUtils.formatDate(topicVo.release));

        // The photo loads asynchronously, and PhotosLoadCallback gets the result.
        AplusApplication.getInstance().loadImage(topicVo.photos, new PhotosLoadCallback(this));
    }

    private void initViews()
    {
        commentListView = (ListView) findViewById(R.id.lv_new_topic_comments);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_new_topic);
        refreshLayout.setColorSchemeColors(new int[] { getResources().getColor(R.color.color_primary) });
        titleView.setText("话题");

        // Inflated with no parent because the ListView takes ownership through addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.layout_new_topic_header, null ,false);
        headerContainer = (RelativeLayout)headerView.findViewById(R.id.rl_topic_header_container);
        ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
        // Makes the header half as tall as the screen is wide; on a 1080 px wide screen this gives
        // 540 px.
        layoutParams.height = (int)(CommonUtils.getScreenWidth(this) / 2.0f);
        headerContainer.setLayoutParams(layoutParams);
        likeCountView = (TextView)headerView.findViewById(R.id.tv_new_topic_followed);
        titleView2 = (TextView)headerView.findViewById(R.id.tv_new_topic_title);
        dateView = (TextView)headerView.findViewById(R.id.tv_new_topic_date);
        subtitleView2 = (TextView)headerView.findViewById(R.id.tv_new_topic_subtitle);
        // Added here, before initData calls setAdapter, so the header is in place when the list
        // first binds.
        commentListView.addHeaderView(headerView);
    }
    
    @Override
    protected void onTitleActionClick(int viewId)
    {
        switch (viewId)
        {
        case R.id.tv_new_topic_post:
            Intent intent = new Intent(this, TopicPostActivity.class);
            intent.putExtra("topicId", topicId);
            // Request code 0x01 is the one onActivityResult checks to know a post was sent.
            startActivityForResult(intent, 0x01);
            ActivityAnim.enterSlideUp(this);
            break;
        case R.id.iv_title_right:
            TopicVo topic = adapter.getTopic();
            // Sharing only works after a topic has loaded, so a tap before then does nothing.
            if (topic != null)
            {
                ShareHelper.ShareParams params = new ShareHelper.ShareParams();
                params.title = topic.title;
                params.content = topic.introduction;
                params.imageUrl = topic.photos;
                // The shared link is built from the topic id and passed through ServerConfig.url.
                params.url = ServerConfig.url(String.format("http://api.app.example/posts/shared_content/%d/", Integer.valueOf(topicId)));
                ShareDialog dialog = new ShareDialog(this, ShareHelper.ShareType.TOPIC, params);
                dialog.show(findViewById(R.id.rl_send_topic_container));
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // 如果是发送新评论成功，则立即更新数据
        if (requestCode == 0x01 && resultCode == RESULT_OK)
        {
            // Resetting first makes loadComments request page 1 and keeps it from stopping on a
            // hasMore left false by earlier paging.
            resetPaging();
            loadComments(true);

            adapter.getTopic().likeCount ++ ;
            likeCountView.setText(adapter.getTopic().likeCount + "");
        }
        else
        {
            // Other results are passed to the Umeng social service, whose SSO handler for this
            // request code finishes a third-party login.
            UMSocialService controller = application.getSocialService();
            if (controller != null)
            {
                UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page analytics are recorded only when AppConstants.enabled is false.
        if (!AppConstants.enabled)
        {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Ends the page session under the same condition and name used in onResume, so each start
        // has a matching end.
        if (!AppConstants.enabled)
        {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(getApplicationContext(), pageName);
        }
    }
}
