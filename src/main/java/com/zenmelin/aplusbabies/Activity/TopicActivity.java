/*
 * Shows one topic's posts as a paged card list under a zoomable header, and lets the user share
 * the topic, write a new post or leave. onCreate sizes the title bar, binds the views and reads
 * the topic id before the first load, because loadTopicDetail sends topicId and uses the refresh
 * layout. Each load asks "topic/topic_detail/" for the next page and hands the reply to a
 * TopicResultCallback that holds this activity. showTopics then shows the shared topic field. A
 * post written in TopicContentActivity comes back through onActivityResult under request code 1
 * and is put at the top of the list.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.Vo.TopicItemVo;
import com.zenmelin.aplusbabies.Vo.TopicVo;
import com.zenmelin.aplusbabies.Widget.pulltozoom.PullToZoomListViewEx;
import com.zenmelin.aplusbabies.Widget.swipyRefreshlayout.SwipyRefreshLayout;
import com.zenmelin.aplusbabies.adapter.TopicCardAdapter;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.parser.TopicParser;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.ActivityAnim;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 热门口袋界面
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {
    ///<editor-fold desc="字段">
    public static final String KEY_TOPIC_ID = "key_id_topic";
    public static final String KEY_TOPIC_TITLE = "key_title_topic";
    public static final String KEY_TOPIC_LIKE = "key_like_topic";
    public static final String KEY_TOPIC_INTRO = "key_intor_topic";
    public static final String KEY_POST_FROM = "intent_key_post_from";
    /**
     * Read from the launching intent; it is 0 when the extra is missing.
     */
    private int topicId;
    /**
     * Marks who opened this screen and is -1 when the extra is absent; setLiked only broadcasts
     * like-count changes while it is -1.
     */
    private int postFrom;
    private ImageView backButton;
    private ImageView shareButton;
    private LinearLayout takeInLayout;

    SwipyRefreshLayout refreshLayout;
    ImageView headerImage2;
    TextView followedText;
    TextView titleText3;
    TextView subtitleText;

    PullToZoomListViewEx listView;
    TopicCardAdapter topicAdapter;

    private int retryCount;
    private final int initialPage = 1;
    /**
     * The last page requested. It starts at 0 and is raised before each request, so the first
     * request asks for page 1.
     */
    int page;

    /**
     * Topic data used by showTopics, sharing and setLiked. It is null until set, so share and the
     * post result check it before use.
     */
    TopicVo topic;

    private LoginGuard loginChecker;
    //</editor-fold>

    //<editor-fold desc="生命周期">
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        setupTitleBar();

        bindViews();
        readIntentExtras();

        loadTopicDetail();
    }

    @Override
    protected void onBroadcastReceived( Intent intent ) {
        super.onBroadcastReceived(intent);
    }
    //</editor-fold>

    //<editor-fold desc="加载逻辑">
    final void loadTopicDetail() {
        // Shows the refresh spinner before the request is sent.
        refreshLayout.setRefreshing(true);

        ApiRequest request = new ApiRequestImpl(this, "topic/topic_detail/", new TopicParser());
        // Because of the pre-increment, page goes from 0 to 1 on the first call and from 1 to 2 on
        // the next, with ten posts per page.
        request.addParam("page", ++page + "").addParam("postPerPage", "10").addParam("topicId", topicId + "");
        // The middle argument is true only for the first page, where page equals initialPage (1).
        request(request, page == initialPage, new TopicResultCallback(this));
    }

    final void showTopics() {
        // A null topic or an empty result list only shows a toast, and the list is left as it was.
        if (topic != null && topic.results.size() > 0) {
            if (topicAdapter == null) {
                // The adapter is built once around topic.results, and later calls only notify it.
                // Changes must therefore be made in that same list, as onActivityResult does with
                // its insert.
                topicAdapter = new TopicCardAdapter(this, topic.results);
                topicAdapter.setOnCardClickListener(new TopicItemClickListener(this));
                listView.setAdapter(topicAdapter);
            } else {
                topicAdapter.notifyDataSetChanged();
            }
        } else {
            showToast("热门口袋无数据");
        }
    }
    //</editor-fold>

    //<editor-fold desc="其他初始化">
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getIntExtra(KEY_TOPIC_ID, 0);
            postFrom = intent.getIntExtra(KEY_POST_FROM, -1);
        }
    }

    private void bindViews(){
        backButton = (ImageView) findViewById(R.id.iv_topic_back);
        shareButton = (ImageView) findViewById(R.id.iv_topic_share);
        takeInLayout = (LinearLayout) findViewById(R.id.ll_topic_takein);
        // All three clicks go to onClick, which switches on the view id.
        takeInLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.srfl_topic);
        refreshLayout.b(new int[] {R.color.color_primary});
        refreshLayout.setOnRefreshListener(new TopicRefreshListener(this));

        listView = (PullToZoomListViewEx) findViewById(R.id.pzlv_topic);
        ((ListView) listView.getPullRootView()).setDividerHeight(0);
        listView.a(false);
        headerImage2 = (ImageView) listView.getZoomView();
        followedText = (TextView) listView.getHeaderView().findViewById(R.id.tv_topic_followed);
        titleText3 = (TextView)listView.getHeaderView().findViewById(R.id.tv_topic_title);
        subtitleText = (TextView)listView.getHeaderView().findViewById(R.id.tv_topic_subtitle);
        // The header image and its container both get half the screen width as their height, e.g.
        // 540 px on a 1080 px wide screen, which gives the header a 2:1 shape.
        headerImage2.getLayoutParams().height = CommonUtils.getScreenWidth(this) / 2;
        listView.getHeaderView().findViewById(R.id.rl_topic_header_container).getLayoutParams().height =
                CommonUtils.getScreenWidth(this) / 2;
    }

    /**
     * Returns true only when this call opened the login dialog. A user whose status is non-empty
     * and not "-2" gets false, and so does a logged-out user while the dialog is already showing.
     * The guard is created on first need and then reused.
     */
    private boolean ensureLoggedIn() {
        boolean needLogin = false;
        String userId = SpUtil.getInstance().getUserInfo(this, "status");
        if (TextUtils.isEmpty(userId) || userId.equals("-2")) {
            if (loginChecker == null) loginChecker = new LoginGuard();
            if (!loginChecker.isDialogShowing()) {
                loginChecker.showLoginDialog(this, new TopicLoadCallback(this));
                needLogin = true;
            }
        }

        return needLogin;
    }

    @SuppressLint( "InlinedApi" )
    protected void setupTitleBar() {
        ViewGroup titleContainer = (ViewGroup) findViewById(R.id.rl_topic_title_container);
        View fakeStatusBar = titleContainer.findViewById(R.id.v_topic_title_fake);
        View titleBar = titleContainer.findViewById(R.id.v_topic_title_bg);

        // From KitKat on, the status bar is made translucent. A spacer as tall as the status bar
        // pushes the title down, and the title background spans the status bar plus 55 dp. On
        // older versions the spacer collapses to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fakeStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) this);
            titleBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) this)
                    + CommonUtils.dp2px(this, 55f);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.initStatusBar(this);
        } else { // 4.4以下版本
            fakeStatusBar.getLayoutParams().height = 0;
            titleBar.getLayoutParams().height = CommonUtils.dp2px(this, 55f);
        }
    }
    //</editor-fold>

    //<editor-fold desc="点击事件">
    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.iv_topic_share: {
                // Share does nothing until topic data exists. Title, introduction and photo come
                // from the topic, and the target link is built from topicId.
                if (topic != null) {
                    ShareHelper.ShareParams params = new ShareHelper.ShareParams();
                    params.title = topic.title;
                    params.content = topic.introduction;
                    params.imageUrl = topic.photos;
                    params.targetUrl = ServerConfig.url(String.format("http://api.sample.example/posts/shared_content/%d/", topicId));
                    new ShareDialog(this, ShareHelper.ShareType.TOPIC, params)
                            .show(findViewById(R.id.rl_send_topic_container));
                }
                break;
            }
            case R.id.ll_topic_takein: {
                // 跳转到帖子编写页面
                if (!ensureLoggedIn()) {
                    Intent intent = new Intent(this, TopicContentActivity.class);
                    intent.putExtra("topicId", topicId);
                    startActivityForResult(intent, 1);
                    ActivityAnim.enterSlideUp(this);
                }
                break;
            }
            case R.id.iv_topic_back: {
                finish();
                break;
            }
            default: { break; }
        }
    }
    //</editor-fold>

    //<editor-fold desc="其他逻辑">
    public void setLiked( boolean like ) {
        // This broadcast tells other screens that the like count changed; type_count is 0 for an
        // increase and 1 for a decrease.
        Intent intent = new Intent("broadcast_topic_vote_count_changed");
        intent.putExtra("key_type_count_change", 1);
        if (like) {
            // topic must be set before this is called, since it is dereferenced without a check.
            topic.likeCount++;
            intent.putExtra("type_count", 0);
        } else {
            intent.putExtra("type_count", 1);
            topic.likeCount--;
            // The count is clamped so a decrease never goes below zero, e.g. 0 stays 0.
            if (topic.likeCount < 0) topic.likeCount = 0;
        }

        // The broadcast is only sent when no KEY_POST_FROM extra was given; the label is updated
        // either way.
        if (postFrom == -1) this.sendBroadcast(intent);
        followedText.setText(topic.likeCount + "");
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned post needs request code 1, non-null data and loaded topic data. Any other
        // result, including code 1 with null data, goes to the social SSO handler below.
        if (requestCode == 1 && data != null) {
            if (topic == null) return;
            String url = data.getStringExtra("url_topic_bg_sel");
            String content = data.getStringExtra("content");
            int id = data.getIntExtra("id", 0);
            // Counts the new post through setLiked(true), which raises the header count by one and
            // may broadcast.
            setLiked(true);

            // The new card is built from the returned picture URL, text and id, plus the stored
            // avatar, user id and nickname, and starts with zero likes.
            TopicItemVo itemVo = new TopicItemVo();
            itemVo.backend = url;
            itemVo.content = content;
            itemVo.id = id;
            itemVo.isLike = 0;
            itemVo.likeCount = 0;
            itemVo.userAvatar = SpUtil.getInstance().getUserInfo(this, "avatarUrl");
            itemVo.userId = SpUtil.getInstance().getUserId(this);
            itemVo.userName = SpUtil.getInstance().getUserInfo(this, "nickname");
            // Inserted at index 0 of the list the adapter holds, so the notify in showTopics shows
            // it first.
            topic.results.add(0, itemVo);
            showTopics();
        } else {
            // Passes results from the social sign-in flow to the SSO handler for this request
            // code, if one exists.
            UMSocialService controller = application.getSocialService();
            if (controller != null) {
                UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
                if (ssoHandler != null) ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start here and page-end in onPause are paired under pageName.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
    //</editor-fold>
}
