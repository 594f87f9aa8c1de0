/*
 * Shows a post's pager of comment and liker tabs, with a comment box and avatar pinned below it.
 * onCreate reads the post and comment ids from the intent, sizes the title bar, binds views and
 * listeners, and then builds the pager. The liker count comes from a PostLikeVo in the intent when
 * one is present, and otherwise from a fetch. Sending posts the trimmed input to the comments
 * endpoint with the current reply target as its parent, then clears that target. The avatar comes
 * from saved user info and is reloaded in onBroadcastReceived.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.PostLikeVo;
import com.zenmelin.aplusbabies.Widget.SimpleViewPagerIndicator;
import com.zenmelin.aplusbabies.adapter.PostPagerAdapter;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.zenmelin.aplusbabies.api.PostApi;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

@SuppressLint("InlinedApi")
public class PostCommLikeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the comment id handed to the pager adapter; when it is absent the id is -1,
     * while a missing "postId" gives 0.
     */
    public static final String EXTRA_COMMENT_ID = "intent_key_comment_id";

    ViewPager viewPager;
    PostPagerAdapter pagerAdapter;
    SimpleViewPagerIndicator indicator;
    EditText commentInput;
    RelativeLayout sendContainer;

    private ImageView sendButton;
    private int postId;
    private int commentId;
    private ImageView avatarView;
    private Intent broadcastIntent;
    private LoginGuard loginHelper;
    /**
     * The comment being replied to. Null means the next comment is top-level; setReplyTarget sets
     * it and sendComment clears it.
     */
    CommentListVo.CommentVo replyTarget;
    boolean hasReply = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_comm_like);


        // Matches adjustTitleBar, which makes the status bar translucent from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowResizeHelper.assistActivity(this);
        }

        Intent intent = getIntent();
        if (intent != null) {
            postId = intent.getIntExtra("postId", 0);
            commentId = intent.getIntExtra(EXTRA_COMMENT_ID, -1);
        }

        // The order matters: setListeners uses sendButton, viewPager and commentInput, which
        // initViews assigns, and setupViewPager writes tab counts into the indicator that
        // initViews creates.
        adjustTitleBar();
        initViews();
        setListeners();
        setupViewPager();

        // Adds the user-info-saved action to the shared filter before registering, so that
        // broadcast also reaches this screen's receiver.
        connectivityFilter.addAction("broadcast_user_info_saved");
        registerReceiver(networkReceiver, connectivityFilter);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);

        // Refreshes the avatar after a broadcast, so a picture saved elsewhere shows here.
        loadAvatar();
    }

    private void initViews() {
        indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_post_comm_likestickynavlayout_indicator);
        indicator.setOnTabSelectListener(new TabSelectListener(this));
        indicator.setShowCount(true);
        indicator.setTitles(PostPagerAdapter.titles);

        viewPager = (ViewPager) findViewById(R.id.id_post_comm_likestickynavlayout_viewpager);

        commentInput = (EditText) findViewById(R.id.et_comm_input);
        sendContainer = (RelativeLayout) findViewById(R.id.rl_send_comm_container);
        sendContainer.setOnClickListener(this);
        sendButton = (ImageView) findViewById(R.id.iv_post_comm_send);

        avatarView = (ImageView) findViewById(R.id.iv_post_comm_profile);
        avatarView.setOnClickListener(this);
        // If no avatar URL is stored, the layout's default image stays.
        loadAvatar();
    }

    private void loadAvatar() {
        String avatar = SpUtil.getInstance().getUserInfo(this, "avatarUrl");
        if (!TextUtils.isEmpty(avatar)) {
            ShareHelper.displayImage(avatar, avatarView);
        }
    }

    private void setListeners() {
        sendButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new PagerChangeListener(this));
        findViewById(R.id.root).getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener3(this));
        commentInput.setOnTouchListener(new CommentTouchListener(this));
        commentInput.addTextChangedListener(new HintTextWatcher(this));
    }

    public void registerNetworkReceiver() {
        CommonUtils.showKeyboardForced(this, commentInput);
    }

    public void showKeyboard() {
        CommonUtils.hideKeyboard(this, commentInput);
    }

    private void setupViewPager() {
        Intent intent = getIntent();
        PostLikeVo likeVo = (PostLikeVo) intent.getSerializableExtra("mPostLikeVo");
        // Index of the indicator tab whose count is set from the passed-in liker list.
        int initItem = 1;

        // If the caller passed liker data, the tab count is its list size and no request is made;
        // otherwise the likers are fetched. The adapter receives likeVo either way, even when it
        // is null.
        if (likeVo != null && likeVo.likeUsers != null) {
            indicator.setTabCount(initItem, likeVo.likeUsers.size());
        } else {
            PostApi.getInstance(this).fetchLikers(postId, new PostLikeCallback2(this));
        }

        pagerAdapter = new PostPagerAdapter(getSupportFragmentManager(),
                String.valueOf(postId), likeVo, commentId);
        viewPager.setAdapter(pagerAdapter);
    }

    public SimpleViewPagerIndicator getIndicator() {
        return indicator;
    }

    protected void adjustTitleBar() {
        ViewGroup title = (ViewGroup) findViewById(R.id.rl_post_comm_like_title_container);
        View fakeView = title.findViewById(R.id.v_post_comm_like_title_fake);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the fake view takes the status bar height, so the title sits
            // below the translucent bar. For example, a 72 px bar plus 55 dp at density 3 (165 px)
            // gives a 237 px title.
            fakeView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
            title.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this) + CommonUtils.dpToPx(this, 55);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.setTranslucentStatusBar(this);
        } else {
            fakeView.getLayoutParams().height = 0;
            title.getLayoutParams().height = CommonUtils.dpToPx(this, 55);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button has a case. Clicks on the avatar and the send container reach here
        // but do nothing.
        switch (v.getId()) {
            case R.id.iv_post_comm_send:
                String content = commentInput.getText().toString().trim();
                // The input is trimmed first, so whitespace-only text counts as empty and is not
                // sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("评论不能为空");
                    break;
                }

                CommonUtils.hideKeyboard(this, commentInput);
                sendComment(replyTarget, content);
                break;
        }
    }

    /**
     * Returns true only when this call opened the login dialog. It returns false when the user is
     * logged in or a dialog is already showing. An empty status or "-2" counts as logged out, and
     * one LoginGuard is reused.
     */
    final boolean checkLogin() {
        boolean isDisplaying = false;
        String status = SpUtil.getInstance().getUserInfo(this, "status");
        if (TextUtils.isEmpty(status) || status.equals("-2")) {
            if (loginHelper == null) {
                loginHelper = new LoginGuard();
            }
            if (!loginHelper.isDialogShowing()) {
                loginHelper.showLoginDialog(this, new EmptyActionCallback(this));
                isDisplaying = true;
            }
        }

        return isDisplaying;
    }

    private void sendComment(CommentListVo.CommentVo replyTarget, String content) {
        ApiRequest request = new ApiRequestImpl(this, "comments/", ApiRequest.HttpMethod.post, null);
        // commentParent is "0" for a top-level comment and the target's id for a reply.
        request.addParam("postId", "" + postId)
                .addParam("commentParent", replyTarget == null ? "0" : "" + replyTarget.id)
                .addParam("commentContent", content);

        // The field and hint are reset before the request, so the next comment defaults to
        // top-level. The parameter still passes the reply target to CommentSubmitTask.
        this.replyTarget = null;
        commentInput.setHint("说点什么吧...");
        requestWithDefaultMessage(request, new CommentSubmitTask(this, "评论", content, replyTarget));
    }


    /**
     * One Intent is created lazily and reused; each call overwrites its post id and count extras
     * before sending.
     */
    public void broadcastCommentCount(int count) {
        if (broadcastIntent == null) {
            broadcastIntent = new Intent("broadcast_post_comment_change");
        }

        broadcastIntent.putExtra("postId", postId);
        broadcastIntent.putExtra("intent_key_comment_count", count);
        sendBroadcast(broadcastIntent);
    }

    public void setReplyTarget(CommentListVo.CommentVo vo) {
        // A null comment is ignored, so any earlier reply target and hint stay.
        if (vo != null) {
            commentInput.setHint(String.format("回复%s:", vo.user.displayName));
            this.replyTarget = vo;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to the Umeng SSO handler registered for this request code, if there is
        // one.
        UMSocialService controller = ShareHelper.getSocialService();
        if (controller != null) {
            UMSsoHandler handler = controller.getConfig().getSsoHandler(requestCode);
            if (handler != null) {
                handler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }


}
