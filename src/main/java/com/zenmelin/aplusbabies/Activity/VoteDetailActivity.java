/*
 * Shows one vote post with its comments and lets the user comment or reply, then hands off to
 * VoteResultActivity. onCreate sizes the title bar, binds views and reads the vote from the
 * intent, fetching it from "vote/detail/" when only an id was passed; it then attaches the comment
 * adapter and starts the comment load. Tapping a comment goes through scrollToComment, which may
 * make it the reply target, and the send button posts the input as a reply to that target or as a
 * top-level comment. openVoteResult opens the result page, and onActivityResult takes back its
 * comment list.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelin.aplusbabies.adapter.CommentListAdapter;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.Dialogs.ShareDialog;
import com.zenmelin.aplusbabies.config.ServerConfig;
import com.zenmelin.aplusbabies.parser.MainListResultParser;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.share.ShareHelper.ShareParams;
import com.zenmelin.aplusbabies.share.ShareHelper.ShareType;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.api.PostApi;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class VoteDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String VOTE_DATA_KEY = "key_vote_data";
    public static final String VOTE_ID_KEY = "intent_key_vote_id";
    public static final String POST_FROM_KEY = "intent_key_post_from";
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView sendButton;
    ListView voteListView;
    private RoundImageViewByXfermode profileImage;
    EditText commentInput;

    private com.zenmelin.aplusbabies.api.LoginGuard loginHelper;
    /**
     * Starts empty so the adapter built in onCreate has a list before comments load;
     * onActivityResult replaces it with the list returned from the result page.
     */
    CommentListVo comments = new CommentListVo();
    CommentListAdapter commentAdapter;
    /**
     * Stays -1 when the intent carries no POST_FROM_KEY extra; openVoteResult broadcasts the
     * vote-count change only in that case.
     */
    private int postFrom;
    com.zenmelin.aplusbabies.api.VoteHeaderView voteView;
    VotePercentageVo vote;
    private int voteId;

    int commentId ;

    /**
     * Comment that the next send replies to; null means a top-level comment. setReplyTarget sets
     * it and postComment clears it.
     */
    CommentListVo.CommentVo replyTarget;

    // 供外部监听器调用
    static void access$5600(VoteDetailActivity activity, int position) {
        activity.scrollToComment(position);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        registerNetworkReceiver();
        // bindViews must run before readIntentExtras, which adds the vote header to voteListView
        // and loads the avatar into profileImage.
        bindViews();
        readIntentExtras();

        // When the vote came with the intent, readIntentExtras has already added its header ahead
        // of this setAdapter, as ListView before Android 4.4 requires.
        commentAdapter = new CommentListAdapter(this, comments.commentList);
        voteListView.setAdapter(commentAdapter);
        voteListView.setOnItemClickListener(new VoteDetailItemClickListener(this));

        loadComments();

        // Adds the user-info-saved action to the inherited connectivityFilter before
        // networkReceiver is registered with it.
        connectivityFilter.addAction("broadcast_user_info_saved");
        registerReceiver(networkReceiver, connectivityFilter);
        if (Build.VERSION.SDK_INT >= 19) {
            WindowResizeHelper.assistActivity(this);
        }
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Every broadcast forwarded here reloads the avatar from the stored avatarUrl.
        super.onBroadcastReceived(intent);
        loadAvatar();
    }

    //滚动列表到一条评论
    void scrollToComment(int position) {
        // position is an adapter index; the list row is one higher to allow for the vote header,
        // so comment 0 is selected as row 1.
        if (position >= 0 && position < commentAdapter.getCount()) {
            voteListView.setSelection(position + 1);
            CommentListVo.CommentVo comment = commentAdapter.getComment(position);
            // Only another user's comment becomes the reply target and gets the delayed keyboard
            // runnable; tapping one's own comment only scrolls to it.
            if (comment != null
                    && SpUtil.getInstance().getUserId(this) != comment.user.id) {  //非自己的评论
                setReplyTarget(comment);
                new Handler().postDelayed(new VoteDetailShowKeyboardRunnable(this), 500);
            }
        }
    }

    public void setReplyTarget(CommentListVo.CommentVo comment) {
        // A null comment is ignored and leaves any earlier reply target and hint in place.
        if (comment != null) {
            commentInput.setHint(String.format("回复%s:", comment.user.displayName));
            replyTarget = comment;
        }
    }

    final boolean showLoginIfNeeded() {
        String loginStatus = SpUtil.getInstance().getUserInfo(this, "status");
        // An empty status or "-2" counts as logged out. Returns true only when this call opened
        // the login dialog, and false both when logged in and when the dialog is already up.
        if (TextUtils.isEmpty(loginStatus) || loginStatus.equals("-2")) {
            // 没有登录
            if (loginHelper == null) {
                // Created lazily and reused, so isDialogShowing can stop a second dialog from
                // stacking on the first.
                loginHelper = new com.zenmelin.aplusbabies.api.LoginGuard();
            }
            if (loginHelper.isDialogShowing()) {
                return false;
            } else {
                loginHelper.showLoginDialog(this, new VoteDetailEmptyCallback(this));
                return true;
            }
        }
        return false;

    }

    private void loadAvatar() {
        String url = SpUtil.getInstance().getUserInfo(this, "avatarUrl");
        // Without a stored avatar URL, the default profile icon is decoded and rounded with
        // BitmapUtils.
        if (!TextUtils.isEmpty(url)) {
            application.displayImage(url, profileImage);
        } else {
            Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_profile_def);
            profileImage.setImageBitmap(BitmapUtils.toRoundedBitmap(imageBitmap));
        }
    }

    private void loadComments() {
        PostApi.getInstance(this).fetchComments(voteId, 1, 1, 500, false, new CommentListCallback2(this));
    }

    final void showCommentCount() {
        voteView.setCommentCount(comments.commentCount);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            vote = (VotePercentageVo) intent.getSerializableExtra(VOTE_DATA_KEY);
            voteId = intent.getIntExtra(VOTE_ID_KEY, -1);
            postFrom = intent.getIntExtra(POST_FROM_KEY, -1);
            commentId = intent.getIntExtra("intent_key_comment_id",-1);
            // -1 is the default for a missing VOTE_ID_KEY; the activity then toasts and finishes,
            // and the return skips loadAvatar below.
            if (voteId == -1) {
                showToast("投票参数错误");
                finish();
                return;
            }
            // Created before the branch so voteView is non-null whether the vote came with the
            // intent or is fetched.
            voteView = new com.zenmelin.aplusbabies.api.VoteHeaderView(this);
            if (vote == null) {
                // Only the id was passed: the vote is fetched with the user id and post id while a
                // loading message shows, and VoteDetailResultCallback takes the result.
                ApiRequestImpl request = new ApiRequestImpl(VoteDetailActivity.this,
                        "vote/detail/", new MainListResultParser());
                request.addParam("userId", ""+ SpUtil.getInstance().getUserId(this))
                        .addParam("postId", ""+voteId);
                request(request, true, new VoteDetailResultCallback(this), "正在加载");
            } else {
                //绘制头部
                voteListView.addHeaderView(voteView.bindVote(vote));
            }
        }

        loadAvatar();

    }

    public void openVoteResult(VotePercentageVo vote) {
        // this.vote must already be set, because only the passed options are copied into it before
        // it is sent to the result page.
        if (vote != null) {
            this.vote.options = vote.options;
            voteView.resetSelection();

            // 通知话题列表更新投票信息
            if (postFrom == -1) {
                Intent intent = new Intent("broadcast_topic_vote_count_changed");
                intent.putExtra("key_type_count_change", 2);
                sendBroadcast(intent);
            }

            // 打开投票结果页
            Intent intent = new Intent(this, VoteResultActivity.class);
            intent.putExtra(VoteResultActivity.VOTE_PERCENTAGE_KEY, this.vote);
            intent.putExtra(VoteResultActivity.COMMENT_LIST_KEY, comments);

            startActivityForResult(intent, 1);
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_vote_back);
        shareButton = (ImageView) findViewById(R.id.iv_vote_share);
        sendButton = (ImageView) findViewById(R.id.iv_vote_comm_send);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        voteListView = (ListView) findViewById(R.id.lv_vote);

        profileImage = (RoundImageViewByXfermode) findViewById(R.id.iv_vote_comm_profile);
        commentInput = (EditText) findViewById(R.id.et_vote_comm_input);

        commentInput.addTextChangedListener(new CommentHintWatcher(this));

        findViewById(R.id.ll_vote_root).getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener4(this));
        commentInput.setOnTouchListener(new CommentTouchListener(this));
    }

    @SuppressLint("InlinedApi")
    protected void registerNetworkReceiver() {
        ViewGroup titleLayout = (ViewGroup) findViewById(R.id.rl_vote_title_container);
        View fakeView = titleLayout.findViewById(R.id.v_vote_title_fake);
        View titleBgView = titleLayout.findViewById(R.id.v_vote_title_bg);
        // From API 19 the status bar is translucent and content draws under it, so the placeholder
        // takes the status bar height and the title background adds that height to 55 dp; e.g. a
        // 72 px bar with 55 dp at density 3 gives 72 + 165 = 237 px.
        if (Build.VERSION.SDK_INT >= 19) {
            fakeView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
            titleBgView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this) + CommonUtils.dpToPx(this, 55);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.setTranslucentStatusBar(this);
        } else {
            // Below API 19 the placeholder collapses to 0 and the title background is just 55 dp.
            fakeView.getLayoutParams().height = 0;
            titleBgView.getLayoutParams().height = CommonUtils.dpToPx(this, 55);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vote_back: {
                this.finish();
                break;
            }
            case R.id.iv_vote_share: {
                // Sharing is skipped while vote is still null, e.g. before the vote/detail request
                // returns.
                if (vote != null) {
                    ShareParams params = new ShareParams();
                    params.title = vote.voteTitle;
                    params.content = vote.voteIntro;
                    params.imageUrl = vote.votePhotoUrl;
                    // The shared link is built from the vote's postId and passed through
                    // ServerConfig.url.
                    params.targetUrl = ServerConfig.url(String.format("http://api.vote-share.example/posts/shared_content/%d/", vote.postId));
                    ShareDialog dialog = new ShareDialog(VoteDetailActivity.this, ShareType.VOTE, params);
                    dialog.show(findViewById(R.id.rl_send_vote_container));
                }
                break;
            }
            case R.id.iv_vote_comm_send: {
                // Whitespace-only input trims to empty and is rejected. Otherwise the keyboard is
                // hidden and the text is posted as a reply to replyTarget, or as a top-level
                // comment when it is null.
                String content = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("评论不能为空");
                } else {
                    // 发评论
                    CommonUtils.hideKeyboard(this, commentInput);
                    postComment(replyTarget, content);
                }
                break;
            }
        }

    }

    private void postComment(final CommentListVo.CommentVo comment, final String content) {
        ApiRequest request = new ApiRequestImpl(this,
                "comments/", ApiRequest.HttpMethod.post, null);
        // commentParent is "0" for a top-level comment, otherwise the parent comment's id.
        request.addParam("postId", ""+ vote.postId)
                .addParam("commentParent", comment == null ? "0" : ""+comment.id)
                .addParam("commentContent", content);
        // The reply target and hint are reset as the request is sent, before any response arrives;
        // CommentPostCallback2 gets the content and the replied comment to handle the result.
        replyTarget = null;
        commentInput.setHint("说点什么吧...");
        requestWithDefaultMessage(request, new CommentPostCallback2(this, "评论", content, comment));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the social service's SSO handler for that request code,
        // if one is registered.
        UMSocialService controller = application.getSocialService();
        if (controller != null) {
            UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
            if(ssoHandler != null){
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        // With RESULT_OK and data from the vote result page (request code 1), the returned list
        // replaces the current one.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Replacing the reference means a later openVoteResult sends this returned list on.
            comments = (CommentListVo) data.getSerializableExtra(VoteResultActivity.COMMENT_LIST_KEY);
            commentAdapter.setComments(comments.commentList);
            showCommentCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are sent only when AppConstants.enabled is false; onPause applies the
        // same check, so each start has a matching end.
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
