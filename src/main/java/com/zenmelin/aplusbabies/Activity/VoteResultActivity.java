/*
 * Shows a vote's results as progress bars that count up, with the vote's comments below, and lets
 * the user comment or reply there. The vote and the comment list both arrive as serializable
 * intent extras. The header is built once from the vote's options and is then filled in by
 * animation steps posted on a shared Handler. New comments go through postComment, and addComment
 * keeps the list and count current. Leaving by the back button or by system back returns the list
 * with RESULT_OK so the caller can take it back.
 */
package com.zenmelin.aplusbabies.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.adapter.CommentListAdapter;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.zenmelin.aplusbabies.Vo.CommentListVo;
import com.zenmelin.aplusbabies.Vo.VotePercentageVo;
import com.zenmelin.aplusbabies.Widget.NumberProgressBar;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.api.LoginGuard;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VoteResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String VOTE_PERCENTAGE_KEY = "intent_key_vote_percentage";
    public static final String COMMENT_LIST_KEY = "intent_key_comment_list";
    public static final int DEFAULT_CODE = 0;
    private VotePercentageVo vote;
    /**
     * May be null when the caller passed no list; addComment then creates one, and
     * finishWithResult returns whatever this field holds.
     */
    private CommentListVo comments;

    // UI -----------
    private ListView resultListView;
    private RoundImageViewByXfermode profileImage;
    private ImageView sendButton;
    EditText commentInput;

    // 变量定义区
    private View headerView;
    private CommentListAdapter commentAdapter;
    private TextView commentCountView;
    private LoginGuard loginHelper;
    /**
     * Holds one bar per vote option, in the same order as vote.options; animateProgressBars relies
     * on that index match.
     */
    private List<NumberProgressBar> progressBars = new ArrayList<>();

    /**
     * Shared by the progress animation and the delayed keyboard runnable.
     */
    private Handler handler = new Handler();

    CommentListVo.CommentVo replyTarget;

    // 供外部监听器调用
    static void access$5400(VoteResultActivity activity, int position) {
        activity.scrollToComment(position);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_result);
        registerNetworkReceiver();
        vote = (VotePercentageVo) getIntent().getSerializableExtra(VOTE_PERCENTAGE_KEY);
        comments = (CommentListVo) getIntent().getSerializableExtra(COMMENT_LIST_KEY);

        // Order matters: bindListeners uses the views bound here, buildResultHeader creates
        // headerView and commentCountView for initCommentList, and the header is added before
        // setAdapter.
        bindViews();
        bindListeners();

        buildResultHeader();

        initCommentList();

        if (Build.VERSION.SDK_INT >= 19) {
            WindowResizeHelper.assistActivity(this);
        }

    }

    final void animateProgressBars() {
        boolean hasUpdate = false;
        // progressBars is checked first; it is only filled when vote is non-null, so the
        // short-circuit keeps a null vote from being read.
        if (!CommonUtils.isListEmpty(progressBars) && !CommonUtils.isListEmpty(vote.options)) {
            for (int i = 0; i < progressBars.size(); i++) {
                NumberProgressBar bar = progressBars.get(i);
                VotePercentageVo.Option option = vote.options.get(i);
                // The target is the percentage as a whole number: 0.375 * 100 = 37.5, truncated to
                // 37, so that bar stops at 37.
                if (bar.getProgress() >= (int)(option.percentage * 100)) {
                    continue;
                } else {
                    // Each pass moves every unfinished bar by 1, so a 37% bar needs 37 passes,
                    // about 0.74 s at 20 ms apart.
                    bar.setProgress(bar.getProgress() + 1);
                    hasUpdate = true;
                }
            }
        }
        // 启动下一次循环
        if (hasUpdate) {
            // Once no bar moves, nothing more is posted and the chain ends.
            handler.postDelayed(new VoteResultRefreshRunnableB(this), 20);
        }

    }

    private void initCommentList() {
        // Without a passed list, the adapter gets null and the count shows 0.
        if (comments != null) {
            commentCountView.setText("评论 "+comments.commentCount);
            commentAdapter = new CommentListAdapter(this, comments.commentList);
        } else {
            commentAdapter = new CommentListAdapter(this, null);
            commentCountView.setText("评论 0");
        }
        resultListView.addHeaderView(headerView);
        resultListView.setAdapter(commentAdapter);
    }

    @SuppressLint("InflateParams")
    private void buildResultHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.layout_vote_result_header, null);

        LinearLayout contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_vote_result_list);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_vote_result_comment_count);

        if (vote != null && !CommonUtils.isListEmpty(vote.options)) {
            // 绘制投票结果的选择项列表
            for (VotePercentageVo.Option option : vote.options) {
                View view = inflater.inflate(R.layout.item_vote_result_option, null);
                TextView optionView = (TextView) view.findViewById(R.id.tv_vote_result_option);
                optionView.setText(option.option);

                NumberProgressBar bar = (NumberProgressBar) view.findViewById(R.id.npb_vote_result_progress);
                progressBars.add(bar);

                contentLayout.addView(view);
            }
            // VoteResultRefreshRunnableA is posted 500 ms later; with no vote or no options there
            // are no bars and nothing is posted.
            handler.postDelayed(new VoteResultRefreshRunnableA(this), 500);
        }
    }

    // 未登录且弹出登录框时返回true
    final boolean showLoginIfNeeded() {
        String loginStatus = SpUtil.getInstance().getUserInfo(this, "status");
        // An empty status or "-2" counts as logged out; a dialog already showing also returns
        // false, the same as being logged in.
        if (TextUtils.isEmpty(loginStatus) || loginStatus.equals("-2")) {
            if (loginHelper == null) {
                loginHelper = new LoginGuard();
            }
            if (loginHelper.isDialogShowing()) {
                return false;
            } else {
                loginHelper.showLoginDialog(this, new VoteResultEmptyCallback(this));
                return true;
            }
        }
        return false;

    }

    private void bindListeners() {
        findViewById(R.id.iv_vote_result_back).setOnClickListener(this);

        resultListView.setOnItemClickListener(new VoteResultItemClickListener(this));
        sendButton.setOnClickListener(this);
        commentInput.addTextChangedListener(new VoteResultCommentHintWatcher(this));
    }

    //滚动列表到一条评论
    void scrollToComment(int position) {
        if (position >= 0 && position < commentAdapter.getCount()) {
            // Row 0 is the result header, so the comment at adapter position p is list row p + 1.
            resultListView.setSelection(position + 1);
            CommentListVo.CommentVo comment = commentAdapter.getComment(position);
            // Only another user's comment becomes the reply target, with the keyboard runnable
            // posted 500 ms later on the shared handler.
            if (comment != null
                    && SpUtil.getInstance().getUserId(this) != comment.user.id) {  //非自己的评论
                setReplyTarget(comment);

                handler.postDelayed(new VoteResultShowKeyboardRunnable(this), 500);
            }
        }
    }

    public void setReplyTarget(CommentListVo.CommentVo comment) {
        // A null comment is ignored, leaving the previous target and hint in place.
        if (comment != null) {
            commentInput.setHint(String.format("回复%s:", comment.user.displayName));
            replyTarget = comment;
        }
    }

    private void bindViews() {
        resultListView = (ListView) findViewById(R.id.lv_vote_result);
        profileImage = (RoundImageViewByXfermode) findViewById(R.id.iv_vote_result_comm_profile);
        sendButton = (ImageView) findViewById(R.id.iv_vote_result_comm_send);
        commentInput = (EditText) findViewById(R.id.et_vote_result_comm_input);

        // The stored avatarUrl is handed to displayImage as is, with no default image fallback
        // here.
        resultListView.setDivider(null);  //清除分割线

        // 加载头像
        AplusApplication.getInstance().displayImage(
                SpUtil.getInstance().getUserInfo(this, "avatarUrl"), profileImage);

        // View树监听
        findViewById(R.id.ll_vote_result_parent).getViewTreeObserver().addOnGlobalLayoutListener(
                new VoteResultKeyboardListener(this));

    }

    @SuppressLint("InlinedApi")
    protected void registerNetworkReceiver() {
        ViewGroup titleLayout = (ViewGroup) findViewById(R.id.rl_vote_result_title_container);
        View fakeView = titleLayout.findViewById(R.id.v_vote_result_title_fake);
        View titleBgView = titleLayout.findViewById(R.id.v_vote_result_title_bg);
        // From API 19 the title area grows by the status bar height to sit under the translucent
        // status bar; below that the placeholder is 0 and the background is 55 dp.
        if (Build.VERSION.SDK_INT >= 19) {
            fakeView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
            titleBgView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this) + CommonUtils.dpToPx(this, 55);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtil.setTranslucentStatusBar(this);
        } else {
            fakeView.getLayoutParams().height = 0;
            titleBgView.getLayoutParams().height = CommonUtils.dpToPx(this, 55);
        }
    }

    private void postComment(CommentListVo.CommentVo comment, String content) {
        ApiRequest request = new ApiRequestImpl(this,
                "comments/", ApiRequest.HttpMethod.post, null);
        request.addParam("postId",""+ vote.postId)
                .addParam("commentParent", comment == null ? "0" : ""+comment.id)
                .addParam("commentContent", content);
        // The reply target and hint are reset when the request goes out, before any response;
        // PostCommentCallback2 gets the content and the replied comment.
        replyTarget = null;
        commentInput.setHint("说点什么吧...");
        requestWithDefaultMessage(request, new PostCommentCallback2(this, "评论", content, comment));
    }

    protected void addComment(CommentListVo.CommentVo comment) {
        // With an existing non-empty list, the count goes up and the new comment goes first: 5
        // comments become 6, with the new one at index 0. Otherwise a fresh list of one replaces
        // comments and the count is set to 1.
        if (comments != null && !CommonUtils.isListEmpty(comments.commentList)) {
            comments.commentCount++;
            comments.commentList.add(0, comment);
        } else {
            comments = new CommentListVo();
            comments.commentCount = 1;
            comments.commentList = new ArrayList<>();
            comments.commentList.add(comment);
        }

        commentCountView.setText("评论 " + comments.commentCount);

        // The adapter is given the list again because a new CommentListVo may have replaced the
        // old one.
        commentAdapter.setComments(comments.commentList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vote_result_back: {
                finishWithResult();
                break;
            }
            case R.id.iv_vote_result_comm_send: {
                // Whitespace-only input trims to empty and is rejected; otherwise the keyboard is
                // hidden and the text is posted, as a reply when replyTarget is set.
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


    @Override
    public void onBackPressed() {
        // System back also returns the comment list, so the caller receives comments added here.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // comments is passed as is; it is null if no list was given and none was added.
        data.putExtra(COMMENT_LIST_KEY, comments);
        setResult(RESULT_OK, data);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics run only when AppConstants.enabled is false; onPause mirrors the check so
        // starts and ends pair up.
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
